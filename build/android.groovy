// Android build step for Maven: unpacks each AAR dependency so that its classes.jar reaches the
// class path, runs Debian's aapt (aapt1) over the app's and the libraries' resources to make R and
// the resource package that Robolectric loads, and compiles R on its own.
import java.security.MessageDigest
import java.util.zip.ZipFile
import javax.tools.ToolProvider

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def genDir = new File(target, 'generated-sources/r')
def classesDir = new File(project.build.outputDirectory)
def testClassesDir = new File(project.build.testOutputDirectory)
def framework = '/usr/share/android-framework-res/framework-res.apk'
def appPackage = 'com.telmelio.timers4meplus'

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { o -> z.getInputStream(e).withCloseable { o << it } }
        }
    }
}

// aapt1 refuses some newer syntax in library resources: rewrite the unpacked copy once.
def rewriteRes = { File res ->
    res.listFiles().findAll { it.isDirectory() && it.name =~ /-v(3[1-9]|[4-9]\d)\b/ }*.deleteDir()
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<attr (?:name="(android:[^"]+)" format="[^"]+"|format="[^"]+" name="(android:[^"]+)")\s*\/>/, '<attr name="$1$2"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
}

// Libraries built on the old support library get their references moved to AndroidX (jetifier).
def jetifier = null

def resDirs = []
def extraPackages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' && it.file != null }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir(); dir.mkdirs()
        def src = a.file
        if (!a.groupId.startsWith('androidx.') && !a.groupId.startsWith('com.google.android.material')) {
            if (jetifier == null) jetifier = com.android.tools.build.jetifier.processor.Processor.getField("Companion").get(null).createProcessor(
                    com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, (String) null, (String) null)
            def jetified = new File(aarRoot, "${a.artifactId}-${a.version}-jetified.aar")
            jetifier.transform([new com.android.tools.build.jetifier.processor.FileMapping(src, jetified)] as Set, true)
            src = jetified
        }
        unzip(src, dir)
        def res = new File(dir, 'res')
        if (res.isDirectory()) rewriteRes(res)
        new File(dir, '.done').text = 'ok'
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {   // an AAR without code still needs a jar for the class path
        new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close()
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def pkg = new groovy.xml.XmlSlurper().parse(manifest).@package.toString()
        def needle = pkg.replace('.', '/') + '/R$'
        new ZipFile(jar).withCloseable { z ->
            def reads = z.entries().find { e ->
                e.name.endsWith('.class') && new String(z.getInputStream(e).bytes, 'ISO-8859-1').contains(needle)
            }
            if (reads) extraPackages << pkg
        }
    }
    a.file = jar
    a.artifactHandler.addedToClasspath = true
}

// aapt: R for the app and for each library package whose code reads its own R.
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def apk = new File(target, 'resources.ap_')
def newGen = new File(target, 'r-new')
newGen.deleteDir(); newGen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', framework,
           '-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['-J', newGen.path, '-F', apk.path]
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

def digest = { File dir ->
    def md = MessageDigest.getInstance('SHA-1')
    dir.eachFileRecurse { f -> if (f.isFile()) { md.update(f.path.substring(dir.path.length()).bytes); md.update(f.bytes) } }
    md.digest().encodeHex().toString()
}
def stamp = new File(target, 'r.sha1')
def rClasses = new File(target, 'r-classes')
def sum = digest(newGen)
if (!stamp.exists() || stamp.text != sum || !rClasses.isDirectory()) {
    genDir.deleteDir(); genDir.parentFile.mkdirs(); newGen.renameTo(genDir)
    def sources = []
    genDir.eachFileRecurse { if (it.name.endsWith('.java')) sources << it.path }
    def fresh = new File(target, 'r-classes-new')
    fresh.deleteDir(); fresh.mkdirs()
    def javac = ToolProvider.systemJavaCompiler
    if (javac.run(null, null, null, ['-nowarn', '-d', fresh.path, '--release', '17'] + sources as String[]) != 0)
        throw new RuntimeException('R did not compile')
    rClasses.deleteDir(); fresh.renameTo(rClasses)
    // R changed: its constants are inlined, so everything compiled against the old R goes.
    classesDir.deleteDir(); testClassesDir.deleteDir()
    new File(target, 'maven-status').deleteDir()
    stamp.text = sum
}
if (!new File(classesDir, appPackage.replace('.', '/') + '/R.class').exists()) {
    rClasses.eachFileRecurse { f ->
        if (f.isFile()) {
            def out = new File(classesDir, f.path.substring(rClasses.path.length() + 1))
            out.parentFile.mkdirs(); out.bytes = f.bytes
        }
    }
}
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
new File(target, 'classpath.txt').text = (project.artifacts.findAll { it.file != null }*.file*.path + [rClasses.path]).join(':')

// Robolectric finds the app's manifest and resources through this file.
def cfg = new File(testClassesDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${appPackage}\n"
