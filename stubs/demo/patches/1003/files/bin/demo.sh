#!/bin/sh
echo "demo.sh of patch 1003"
