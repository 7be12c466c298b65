#!/bin/sh
sudo env CI=1 npm ci && npm run build
docker build -t web . | tee build.log
