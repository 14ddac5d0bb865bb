#!/usr/bin/env bash
# Starts the portal stand-in (stubs/Portal.java) alone, in the foreground, on 127.0.0.1:443.
# It writes its certificate, trust store and hosts file to target/portal.
cd "$(dirname "$0")/.." && exec java stubs/Portal.java stubs/portal-data.txt target/portal
