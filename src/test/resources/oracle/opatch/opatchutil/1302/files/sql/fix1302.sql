update demo set fixed = 1302;
