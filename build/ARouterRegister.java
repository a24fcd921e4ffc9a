// ARouter's route tables at run time, done at build time as Gradle's arouter-register plugin does it.
// ARouter 1.5.2 finds the tables that arouter-compiler writes (com.alibaba.android.arouter.routes.ARouter$$Root$$<module>,
// $$Providers$$, $$Interceptors$$) by scanning the app's dex files, which finds nothing on a JVM (Robolectric).
// This rewrites <classes>/com/alibaba/android/arouter/core/LogisticsCenter.class so that loadRouterMap() calls
// LogisticsCenter.register("<class>") for each such table in <classes>/com/alibaba/android/arouter/routes/;
// ARouter then loads them from there and skips the scan. The whole body is written anew on each run.
// Run (maven process-classes): java -cp asm.jar build/ARouterRegister.java <classes dir>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ARouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        File center = new File(classes, CENTER + ".class");
        List<String> tables = new ArrayList<>();
        String[] names = new File(classes, ROUTES).list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    tables.add((ROUTES + "/" + name.substring(0, name.length() - 6)).replace('/', '.'));
                }
            }
        }
        java.util.Collections.sort(tables);

        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        boolean[] found = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                if (!name.equals("loadRouterMap") || !desc.equals("()V")) {
                    return super.visitMethod(access, name, desc, sig, exceptions);
                }
                found[0] = true;
                // registerByPlugin = false; register("..."); ...; return;
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exceptions);
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String table : tables) {
                    mv.visitLdcInsn(table);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null; // the old body is dropped
            }
        }, 0);
        if (!found[0]) {
            throw new IllegalStateException(center + " has no loadRouterMap()");
        }
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("ARouterRegister: " + tables.size() + " route tables registered in LogisticsCenter.loadRouterMap()");
    }
}
