#!/usr/bin/env bash
# Stand-in for the station list's host and the stations' stream servers, which can't be had here:
# Debian's icecast2 on 127.0.0.1:8000 serves stations.txt, playlist.pls, a short finite MP3
# (short.mp3) and the live mount /live.mp3, which ezstream feeds with a looped tone whose
# StreamTitle is "Morning Song". offair.mp3 is missing on purpose: a station off the air.
# Usage: station-host.sh start|stop (as root; needs icecast2, ezstream, sox, lame, curl).
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=/tmp/station-host
case "${1:-}" in
start)
  "$0" stop
  rm -rf "$dir"
  mkdir -p "$dir/web" "$dir/log"
  chown icecast2:icecast "$dir/log"
  cp "$here/stations.txt" "$here/playlist.pls" "$dir/web/"
  sox -q -n -r 44100 -c 2 "$dir/live.wav" synth 10 sine 440
  lame --quiet --tt "Morning Song" "$dir/live.wav" "$dir/live.mp3"
  sox -q -n -r 44100 -c 2 "$dir/short.wav" synth 1 sine 660
  lame --quiet "$dir/short.wav" "$dir/web/short.mp3"
  cat >"$dir/icecast.xml" <<XML
<icecast>
  <limits><sources>2</sources></limits>
  <authentication><source-password>station-host</source-password><admin-password>station-host</admin-password></authentication>
  <hostname>localhost</hostname>
  <listen-socket><port>8000</port><bind-address>127.0.0.1</bind-address></listen-socket>
  <mount type="default"><mp3-metadata-interval>4000</mp3-metadata-interval></mount>
  <fileserve>1</fileserve>
  <paths><webroot>$dir/web</webroot><adminroot>/usr/share/icecast2/admin</adminroot><logdir>$dir/log</logdir></paths>
  <logging><errorlog>error.log</errorlog><loglevel>2</loglevel></logging>
  <security><chroot>0</chroot><changeowner><user>icecast2</user><group>icecast</group></changeowner></security>
</icecast>
XML
  cat >"$dir/ezstream.xml" <<XML
<ezstream>
  <servers><server><hostname>127.0.0.1</hostname><port>8000</port><password>station-host</password></server></servers>
  <streams><stream><mountpoint>/live.mp3</mountpoint><format>MP3</format></stream></streams>
  <intakes><intake><type>file</type><filename>$dir/live.mp3</filename></intake></intakes>
</ezstream>
XML
  chmod 600 "$dir/ezstream.xml"
  icecast2 -c "$dir/icecast.xml" >"$dir/log/icecast.out" 2>&1 &
  echo $! >"$dir/icecast.pid"
  for i in $(seq 50); do curl -sf http://127.0.0.1:8000/stations.txt >/dev/null && break; sleep 0.2; done
  ezstream -c "$dir/ezstream.xml" >"$dir/log/ezstream.out" 2>&1 &
  echo $! >"$dir/ezstream.pid"
  for i in $(seq 50); do
    curl -s -m 2 -H 'Icy-MetaData: 1' http://127.0.0.1:8000/live.mp3 | grep -aq "StreamTitle='Morning Song'" && exit 0
    sleep 0.2
  done
  echo "station host: not ready, see $dir/log" >&2
  exit 1
  ;;
stop)
  for p in "$dir"/*.pid; do [ -f "$p" ] && kill "$(cat "$p")" 2>/dev/null; rm -f "$p"; done
  exit 0
  ;;
*)
  echo "usage: $0 start|stop" >&2
  exit 2
  ;;
esac
