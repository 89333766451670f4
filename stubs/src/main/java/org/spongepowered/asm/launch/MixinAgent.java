// Stand-in for the Mixin framework: a Java agent that weaves the mods' mixins into their targets as they load.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements Opcodes {
    private static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    public static void premain(String options, Instrumentation instrumentation) throws IOException {
        Map<String, List<ClassNode>> mixins = new HashMap<>();
        for (URL mod : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            for (JsonElement name : Main.json(mod).getAsJsonArray("mixins")) {
                JsonObject config = Main.json(ClassLoader.getSystemResource(name.getAsString()));
                for (JsonElement mixinName : config.getAsJsonArray("client")) {
                    String path = config.get("package").getAsString() + "." + mixinName.getAsString();
                    ClassNode mixin = new ClassNode();
                    new ClassReader(ClassLoader.getSystemResourceAsStream(path.replace('.', '/') + ".class"))
                            .accept(mixin, 0);
                    Type target = (Type) value(mixin.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;", "value");
                    mixins.computeIfAbsent(target.getInternalName(), key -> new ArrayList<>()).add(mixin);
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                return mixins.containsKey(name) ? weave(bytes, mixins.get(name)) : null;
            }
        });
    }

    private static byte[] weave(byte[] bytes, List<ClassNode> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, 0);
        for (ClassNode mixin : mixins) {
            // Renaming the mixin to its target makes calls to a @Shadow method reach the target's own.
            ClassNode copy = new ClassNode();
            mixin.accept(new ClassRemapper(copy, new SimpleRemapper(mixin.name, target.name)));
            for (MethodNode handler : copy.methods) {
                if (handler.name.equals("<init>") || (handler.access & ACC_ABSTRACT) != 0) {
                    continue;
                }
                Object method = value(handler.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;", "method");
                for (MethodNode into : target.methods) {
                    // Target methods are matched by name alone and the @At value is ignored: the
                    // handler always runs before each ARETURN. Mixin instead reads the injection
                    // point and also matches the method descriptor.
                    if (into.name.equals(method)) {
                        callBeforeReturns(target.name, into, handler);
                    }
                }
                target.methods.add(handler);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        target.accept(writer);
        return writer.toByteArray();
    }

    /** Before each return, the handler gets the method's arguments and a callback holding the value returned. */
    private static void callBeforeReturns(String owner, MethodNode into, MethodNode handler) {
        Type type = Type.getMethodType(into.desc);
        int callback = into.maxLocals++;
        for (AbstractInsnNode instruction : into.instructions.toArray()) {
            if (instruction.getOpcode() != ARETURN) {
                continue;
            }
            InsnList call = new InsnList();
            call.add(new TypeInsnNode(NEW, CALLBACK));
            call.add(new InsnNode(DUP_X1));
            call.add(new InsnNode(SWAP));
            call.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK, "<init>", "(Ljava/lang/Object;)V"));
            call.add(new VarInsnNode(ASTORE, callback));
            call.add(new VarInsnNode(ALOAD, 0));
            int slot = 1;
            for (Type argument : type.getArgumentTypes()) {
                call.add(new VarInsnNode(argument.getOpcode(ILOAD), slot));
                slot += argument.getSize();
            }
            call.add(new VarInsnNode(ALOAD, callback));
            call.add(new MethodInsnNode(INVOKESPECIAL, owner, handler.name, handler.desc));
            call.add(new VarInsnNode(ALOAD, callback));
            call.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "getReturnValue", "()Ljava/lang/Object;"));
            // The method returns whatever the callback holds after the handler runs. So
            // setReturnValue takes effect even when @Inject is not cancellable, whereas Mixin
            // throws in that case.
            call.add(new TypeInsnNode(CHECKCAST, type.getReturnType().getInternalName()));
            into.instructions.insertBefore(instruction, call);
        }
    }

    private static Object value(List<AnnotationNode> annotations, String desc, String key) {
        for (AnnotationNode annotation : annotations) {
            if (annotation.desc.equals(desc)) {
                return annotation.values.get(annotation.values.indexOf(key) + 1);
            }
        }
        return null;
    }
}
