package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A reference to the method owner.name with the given JVM signature, bound to receiver when one is
 * given. Invoking it calls that method with the arguments; a method returning nothing yields Unit.
 * The last constructor argument only tells apart references that were built from different sites.
 */
public final class BoundMethodReference extends FunctionReferenceBase implements Task, UnaryFunction, BinaryFunction, Source {
    public final int id;

    private Method method;

    public BoundMethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int id) {
        super(arity, flags, owner, receiver, name, signature);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        return call(new Object[0]);
    }

    @Override
    public final Object invoke(Object arg) {
        return call(new Object[]{arg});
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return call(new Object[]{first, second});
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return call(new Object[]{first, second, third});
    }

    private Object call(Object[] args) {
        Method target = this.method;
        if (target == null) {
            target = find(args.length);
            this.method = target;
        }
        Object self = this.receiver;
        Object[] params = args;
        if (!Modifier.isStatic(target.getModifiers()) && self == null) {
            // An unbound reference takes its receiver as the first argument.
            self = args[0];
            params = new Object[args.length - 1];
            System.arraycopy(args, 1, params, 0, params.length);
        }
        try {
            Object result = target.invoke(self, params);
            return target.getReturnType() == void.class ? Unit.INSTANCE : result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The method named name whose parameter count and primitive parameters match the signature. */
    private Method find(int argCount) {
        String descriptor = this.signature.substring(this.signature.indexOf('(') + 1, this.signature.indexOf(')'));
        java.util.ArrayList<Character> kinds = new java.util.ArrayList<>();
        for (int i = 0; i < descriptor.length(); i++) {
            char c = descriptor.charAt(i);
            kinds.add(c);
            while (c == '[') {
                c = descriptor.charAt(++i);
            }
            if (c == 'L') {
                i = descriptor.indexOf(';', i);
            }
        }
        for (Class type = this.owner; type != null; type = type.getSuperclass()) {
            for (Method candidate : type.getDeclaredMethods()) {
                if (!candidate.getName().equals(this.name) || candidate.getParameterCount() != kinds.size()) {
                    continue;
                }
                Class[] types = candidate.getParameterTypes();
                boolean matches = true;
                for (int i = 0; i < types.length && matches; i++) {
                    matches = kinds.get(i) == 'L' || kinds.get(i) == '[' ? !types[i].isPrimitive() : types[i].isPrimitive();
                }
                if (matches) {
                    candidate.setAccessible(true);
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("No method " + this.name + this.signature + " in " + this.owner + " for " + argCount + " arguments");
    }
}
