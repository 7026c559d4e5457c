#!/bin/sh
# Stand-in for the portal repository patch tool (not available; the real one is a csh script, this
# one names /bin/sh in its first line, which is the shell the caller runs it with). It appends
# "ptlpatch <arguments>" and the perl settings it was given (PERL_BIN, PERL5LIB, LD_LIBRARY_PATH) to
# the file named by $PTLPATCH_STANDIN_LOG (default: ptlpatch.log in $ORACLE_HOME). It needs -s, -p
# and -c, and then either -z <patch directory>, which must exist, or -deinstall -b <patch id>. It
# answers what it did and exits 0, or names the fault on standard error and exits 1. It uses only
# shell builtins, as the caller may give it no PATH.
log="${PTLPATCH_STANDIN_LOG:-$ORACLE_HOME/ptlpatch.log}"
echo "ptlpatch $*" >> "$log"
echo "PERL_BIN=$PERL_BIN PERL5LIB=$PERL5LIB LD_LIBRARY_PATH=$LD_LIBRARY_PATH" >> "$log"
dir=""; bug=""; deinstall=""; schema=""; password=""; connect=""
while [ $# -gt 0 ]; do
    case "$1" in
        -z) dir="$2"; shift ;;
        -b) bug="$2"; shift ;;
        -deinstall) deinstall=yes ;;
        -s) schema="$2"; shift ;;
        -p) password="$2"; shift ;;
        -c) connect="$2"; shift ;;
    esac
    shift
done
if [ -z "$schema" ] || [ -z "$password" ] || [ -z "$connect" ]; then
    echo "ptlpatch: -s <schema>, -p <password> and -c <connect string> are needed" >&2
    exit 1
fi
if [ -n "$deinstall" ]; then
    if [ -z "$bug" ]; then
        echo "ptlpatch: -deinstall needs -b <patch id>" >&2
        exit 1
    fi
    echo "Portal patch $bug removed from the repository of schema $schema at $connect"
elif [ -z "$dir" ]; then
    echo "ptlpatch: give -z <patch directory> or -deinstall -b <patch id>" >&2
    exit 1
elif [ -d "$dir" ]; then
    echo "Portal patch \"$dir\" applied to the repository of schema $schema at $connect"
else
    echo "ptlpatch: the patch directory \"$dir\" does not exist" >&2
    exit 1
fi
