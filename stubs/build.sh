# Run from the top: writes each type in host.txt, public, to a file of its own and compiles them.
rm -rf target/stubs && awk 'NR==FNR{if(/^package /)i=i"import "$2".*;";next}
/^package /{p=$2;d="target/stubs/"p;gsub(/\./,"/",d);system("mkdir -p "d);next}
/^(abstract |class|record|enum|interface|@)/{n=$0;sub(/^(@[^ ]+ )?(abstract )?[a-z@]+ /,"",n);sub(/[ {<(].*/,"",n);f=d"/"n".java";print "package "p";import java.util.*;import java.util.function.*;import java.lang.annotation.*;"i>f;sub(/^(@[^ ]+ )?/,"&public ")}
f{print>f}' stubs/host.txt stubs/host.txt && javac -nowarn -d target/classes $(find target/stubs -name '*.java')
