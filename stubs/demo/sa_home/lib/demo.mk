# Makefile of the demo home: "demo" relinks the demo program bin/demo from the objects in
# lib/libdemo.a (here the program is the objects' text, one after the other).
demo:
	mkdir -p $(ORACLE_HOME)/bin
	ar p $(ORACLE_HOME)/lib/libdemo.a > $(ORACLE_HOME)/bin/demo
