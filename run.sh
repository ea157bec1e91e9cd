#!/bin/bash
# Builds the plug-in and the Resin stand-in, then starts them in Eclipse 4.26 (Debian's bundles):
#   ./run.sh start [workspace]   the Eclipse IDE on $DISPLAY
#   ./run.sh test                the JUnit tests inside the same runtime, under Xvfb
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests -Dswt.arch=$(uname -m) package dependency:copy-dependencies \
	-DincludeScope=runtime -DexcludeTransitive=true -DoutputDirectory=target/runtime
mkdir -p target/stub stubs/resin/lib
javac -d target/stub stubs/resin/src/com/caucho/server/http/*.java
jar cf stubs/resin/lib/resin.jar -C target/stub .

bundles=reference:file:$PWD/target/fr.calvedex.eclipse.resin-1.0.0.jar
[ "$1" = test ] && bundles=$bundles,reference:file:$PWD/target/test-classes
for jar in /usr/share/java/*.jar $PWD/target/runtime/*.jar; do
	[ -L "$jar" ] && continue
	name=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | sed -n 's/^Bundle-SymbolicName: *\([^;[:space:]]*\).*/\1/p')
	case $name in
		""|org.eclipse.equinox.device|com.google.inject*) continue;;
		org.eclipse.osgi) framework=$jar; continue;;
		org.eclipse.swt|org.eclipse.jdt.debug) [[ $jar = /usr/* ]] && continue;;
		org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) jar=$jar@2:start;;
		org.eclipse.core.runtime) jar=$jar@start;;
		# Debian's manifest continues a line with two spaces ("1.\n  3"), which the framework refuses
		org.junit) rm -rf target/junit; unzip -q "$jar" -d target/junit
			sed -i 's/^  / /' target/junit/META-INF/MANIFEST.MF; jar=$PWD/target/junit;;
	esac
	bundles=$bundles,reference:file:$jar
done
rm -rf target/configuration && mkdir target/configuration
cat > target/configuration/config.ini <<END
osgi.framework=file:$framework
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
END

eclipse="java -jar /usr/share/java/equinox-launcher.jar -configuration target/configuration -clean"
if [ "$1" = test ]; then
	# Eclipse's output and log only on a failure, so that the runner's closing line comes last
	workspace=$(mktemp -d)
	xvfb-run -a -s "-screen 0 1280x1024x24" $eclipse -data "$workspace" -application fr.calvedex.eclipse.resin.tests \
		2> target/eclipse.log && exit
	cat target/eclipse.log "$workspace"/.metadata/.log; exit 1
fi
exec $eclipse -consoleLog -data "${2:-$HOME/resin-workspace}"
