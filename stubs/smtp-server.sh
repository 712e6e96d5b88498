#!/bin/sh
# SMTP stand-in for the support e-mail (Hilfe -> Zalbelix Support).
#
# The IDE sends its support mail through com.zalbelix.email.JMailUtility to the SMTP server
# "smtp.live.com", which can't be had here. This script runs GreenMail (the package
# com.icegreen:greenmail-standalone from Maven Central, fetched with mvn dependency:copy) on this
# machine instead: an SMTP server on 127.0.0.1:3025 that accepts any mail, keeps it in memory and
# logs the SMTP dialogue of each mail it receives (-Dgreenmail.verbose), so the mail's text shows
# in this terminal. GreenMail's REST API lists the stored mail too (support@mail.example is the
# address SupportDialog sends to):
#   curl http://127.0.0.1:8025/api/user/support@mail.example/messages/
#
# Start it from the repository root:      sh stubs/smtp-server.sh
# Then point the IDE at it (other terminal, same root), with the system properties JMailUtility reads:
#   java -Dzalbelix.smtp.host=127.0.0.1 -Dzalbelix.smtp.port=3025 -cp "$CP" com.zalbelix.IdeFrame DE "$CP"
# (CP built as in the README's "Start").
# Without these properties the IDE sends to the named host. Stop the server with Ctrl+C.
set -e
VERSION=2.1.3
DIR=target/stubs
JAR=$DIR/greenmail-standalone-$VERSION.jar
if [ ! -f "$JAR" ]; then
    mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$VERSION \
        -DoutputDirectory=$DIR
fi
exec java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled \
    -Dgreenmail.verbose -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 -jar "$JAR"
