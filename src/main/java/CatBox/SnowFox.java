package CatBox;

import java.lang.reflect.Method;
import java.util.Objects;

public class SnowFox
{
    /**
     * One native entry per result type, so a caller picks the one whose return type matches the
     * value it expects; imp and args are handed to the native side.
     */
    public static native byte VmByte(int imp, Object[] args);
    public static native short VmShort(int imp, Object[] args);
    public static native int VmInt(int imp, Object[] args);
    public static native long VmLong(int imp, Object[] args);
    public static native float VmFloat(int imp, Object[] args);
    public static native double VmDouble(int imp, Object[] args);
    public static native boolean VmBoolean(int imp, Object[] args);
    public static native char VmChar(int imp, Object[] args);
    public static native Object VmObject(int imp, Object[] args);
    public static native void VmVoid(int imp, Object[] args);
    // Loads the library built for the runtime's instruction set, falling back to the default one.
    static {
        try {
            final Class c = Class.forName("dalvik.system.VMRuntime");
            final Method getMethod = c.getDeclaredMethod("getRuntime");
            getMethod.setAccessible(true);
            final Method vmMethod = c.getDeclaredMethod("vmInstructionSet");
            vmMethod.setAccessible(true);
            final String arch = (String)vmMethod.invoke(getMethod.invoke(null));
            // getPath of the resource URL begins with "file:", and substring(5) removes those five
            // characters. A missing resource gives null here, and the catch turns that into the
            // fallback.
            final String path= Objects.requireNonNull(SnowFox.class.getClassLoader()).getResource(String.format("CatBox/libmiza_%s.so",arch)).getPath();
            System.load(path.substring(5));
        }catch (Exception | UnsatisfiedLinkError ex){
            // System.load throws UnsatisfiedLinkError when the path is no loadable file, as for a
            // library inside the packaged archive; that reaches this fallback too.
            System.loadLibrary("miza");
        }
    }
}
