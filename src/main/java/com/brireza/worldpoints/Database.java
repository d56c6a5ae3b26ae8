/*
 * Keeps one YAML configuration file in a data folder, creating it with an initial section on first
 * use, and offers save, reload and access to the loaded FileConfiguration. Nearly every outside
 * call goes through a static accessor that links a MutableCallSite on first use, keeps it in its
 * own cell of Linkage.cells, and then calls the site's target with invokeExact. Most accessors
 * link through bootstrap, which resolves a class and method from Base64 text plus a descriptor.
 * The string accessors link through bootstrapMutable to decodeString, which DES-decrypts an entry
 * that initEncodedStrings stored. Class initialization must finish filling encodedStrings before
 * any instance is built, because the instance field initializers already need a decoded file name.
 */
package com.brireza.worldpoints;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * All linking state is static, so every instance shares the same call sites and decoded strings;
 * only file and fileConfiguration belong to an instance.
 */
public class Database {

    /**
     * Evaluated for each new instance before the constructor body. The name is decodeString slot
     * fileNameIndex & fileNameMask, and fileNameMask is all ones, so the index passes through
     * unchanged. The parent folder is the File that getDataFolder returns for the object getPlugin
     * returns.
     */
    private final File file = new File(Database.getDataFolder(Database.getPlugin()), Database.fileNameString(Database.fileNameIndex & Database.fileNameMask, Database.fileNameKey));
    /**
     * Must stay after file, because field initializers run in textual order and moving this line
     * up would hand null to loadFile. reloadConfig replaces this reference.
     */
    private FileConfiguration fileConfiguration = Database.loadFile(file);
    /**
     * Filled lazily, one index at a time, by decodeString; a null entry means that slot has not
     * been decrypted yet. The static block sizes it by decodedCount.
     */
    private static String[] decodedStrings;
    /**
     * Base64 ciphertexts, written during class initialization by initEncodedStrings and read by
     * decodeString at the same index.
     */
    private static String[] encodedStrings;
    /**
     * Assigned in initEncodedStrings, which derives its DES key from this value.
     */
    private static long stringSeed;
    /**
     * Set to a positive number and assigned nowhere else in this class, so the guardValue < 0
     * branches in the constructor and in saveDatabase are never taken.
     */
    private static int guardValue = 182156258;
    /**
     * True and never reassigned in this class, so the check at the end of reloadConfig never
     * throws.
     */
    private static boolean guardFlag = true;
    // Mask and expected result used by the bootstrap to tell static call sites from virtual ones
    private static int opcodeMask = 560743404;
    /**
     * Compared in bootstrap with the low byte of the decoded opcode. 184 is the JVM invokestatic
     * opcode.
     */
    private static int invokeStaticOpcode = 184;
    /**
     * Computed during class initialization by the int-to-int target linked in cell 0, and only
     * ever used masked with fileNameMask.
     */
    private static int fileNameIndex = Database.decodeFileNameIndex(0);
    /**
     * A 32-bit rotation written as two shifts. Java keeps only the low five bits of an int shift
     * distance, so 235 becomes 11 and ~235 + 1, which is -235, becomes 21. Rotating all ones by
     * any distance gives all ones, so the mask is -1.
     */
    private static int fileNameMask = ~0 >>> 235 | ~0 << ~235 + 1;
    /**
     * Key for the file name, passed through the long-to-long target in cell 2 during class
     * initialization.
     */
    private static long fileNameKey = Database.decodeFileNameKey(2411255281520925489L);
    /**
     * Same rotation pattern: 230 & 31 is 6 and -230 & 31 is 26. So 64 >>> 6 is 1 and 64 << 26
     * overflows to 0, and the index is 1.
     */
    private static int createdMessageIndex = 64 >>> 230 | 64 << -230;
    /**
     * The two created-message keys are stored apart and are only combined by XOR where the
     * constructor decodes the message.
     */
    private static long createdMessageKeyA = Database.decodeCreatedMessageKeyA(-7100347131485562063L);
    private static long createdMessageKeyB = Database.decodeCreatedMessageKeyB(-4899916394579099648L);
    /**
     * Index for the creation-failure message, produced by the int-to-int target in cell 5.
     */
    private static int createFailedMessageIndex = Database.decodeCreateFailedMessageIndex(1073741824);
    /**
     * XORed with createFailedMessageKeyB in the constructor's catch block to form the decodeString
     * key.
     */
    private static long createFailedMessageKeyA = Database.decodeCreateFailedMessageKeyA(-7100347131485562063L);
    private static long createFailedMessageKeyB = Database.decodeCreateFailedMessageKeyB(-4899916394579099648L);
    /**
     * -1073741824 is 0xC0000000. Shifting right by 30 (190 & 31) moves its two high bits to the
     * bottom, giving 3, and the left shift by 2 (-190 & 31) drops them entirely, so the index is
     * 3.
     */
    private static int saveFailedMessageIndex = -1073741824 >>> 190 | -1073741824 << -190;
    /**
     * Combined with saveFailedMessageKeyB by XOR in the catch block of saveDatabase.
     */
    private static long saveFailedMessageKeyA = Database.decodeSaveFailedMessageKeyA(-7100347131485562063L);
    private static long saveFailedMessageKeyB = Database.decodeSaveFailedMessageKeyB(-4899916394579099648L);
    /**
     * 524288 is 2^19. The right shift by 17 (49 & 31) gives 2^2 = 4, the left shift by 15
     * overflows to 0, and & ~0 changes nothing, so the index is 4.
     */
    private static int reloadFailedMessageIndex = (524288 >>> 49 | 524288 << ~49 + 1) & ~0;
    /**
     * Any rotation of -1 is -1, so masking reloadFailedMessageIndex with it leaves 4.
     */
    private static int reloadFailedMessageMask = (-1 >>> 163 | -1 << -163) & ~0;
    /**
     * A single key handed straight to decodeString, unlike the message keys that are stored as
     * XORed pairs.
     */
    private static long reloadFailedMessageKey = Database.decodeReloadFailedMessageKey(2411255281520925489L);
    /**
     * Index of the section name that loadConfiguration creates, from the int-to-int target in cell
     * 11.
     */
    private static int sectionIndex = Database.decodeSectionIndex(-1610612736);
    /**
     * Key for that section name, from the long-to-long target in cell 12.
     */
    private static long sectionKey = Database.decodeSectionKey(2411255281520925489L);
    /**
     * 48 >>> 3 (131 & 31) is 6 and 48 << 29 overflows to 0, so there are six decoded slots.
     */
    private static int decodedCount = 48 >>> 131 | 48 << -131;
    /**
     * 3 >>> 31 is 0 and 3 << 1 (-159 & 31) is 6, which matches the six entries initEncodedStrings
     * writes. Both counts are declared above the static block because static initializers run in
     * textual order. If they came later, the arrays would be created with length 0.
     */
    private static int encodedCount = (3 >>> 159 | 3 << -159) & ~0;

    static {
        // Runs after every static field initializer above, including the call-site lookups for the
        // indices and keys; none of those read the string arrays.
        decodedStrings = new String[decodedCount];
        encodedStrings = new String[encodedCount];
        // Fills encodedStrings through the void call site in cell 13. Until this returns,
        // decodeString would be handing a null entry to the Base64 decoder.
        Database.callInitEncodedStrings();
    }

    /**
     * Work happens only when the file is missing: the constructor creates it, reports to the
     * console, then builds the initial section and saves. If the file already exists, nothing runs
     * beyond the field initializers, which have already loaded it.
     */
    public Database() {
        if (!Database.fileExists(file)) {
            try {
                // The boolean from the bound target is ignored, so a failure reaches the catch
                // only if it surfaces as an exception.
                Database.createNewFile(file);
                // The message is decodeString slot 1, keyed by createdMessageKeyA ^
                // createdMessageKeyB.
                Database.sendCreatedMessage(Database.createdConsoleSender(), Database.createdMessageString(createdMessageIndex, createdMessageKeyA ^ createdMessageKeyB));
                // Passes this so the bound void instance method runs on the new object.
                // fileConfiguration was loaded before this file existed.
                Database.callLoadConfiguration(this);
            } catch (Exception e) {
                // Any exception from creating, reporting or loading ends the constructor early
                // with a console message and no rethrow. The caller still receives the object.
                Database.sendCreateFailedMessage(Database.createFailedConsoleSender(), Database.createFailedMessageString(createFailedMessageIndex, createFailedMessageKeyA ^ createFailedMessageKeyB));
                return;
            }
            if (guardValue < 0) {
                throw null;
            }
        }

    }

    /**
     * Writes fileConfiguration to file through the two-argument void call site in cell 28.
     */
    public void saveDatabase() {
        try {
            // The save call site declares no checked exceptions, yet Linkage.pass can rethrow an
            // IOException from its target unchecked. This unreachable throw lets javac accept the
            // IOException catch below.
            if (false) {
                throw (IOException) null;
            }
            Database.saveFile(fileConfiguration, file);
        } catch (IOException e) {
            // Only IOException is handled here; any other throwable propagates to the caller. The
            // message is slot 3.
            Database.sendSaveFailedMessage(Database.saveFailedConsoleSender(), Database.saveFailedMessageString(saveFailedMessageIndex, saveFailedMessageKeyA ^ saveFailedMessageKeyB));
            return;
        }
        if (guardValue < 0) {
            throw null;
        }
    }

    /**
     * Re-reads the file into a new configuration object and then saves it back.
     */
    public void reloadConfig() {
        try {
            // Replaces the reference, so a FileConfiguration obtained from getConfig before the
            // reload no longer tracks the file.
            fileConfiguration = Database.reloadFile(file);
            // Invokes the no-argument void instance method linked in cell 33 on this object.
            Database.saveAfterReload(this);
        } catch (Exception e) {
            // Failure is printed through the call site in cell 34 with System.out as its receiver,
            // not through the console sender used elsewhere. The message is slot 4 after the
            // all-ones mask.
            Database.printReloadFailedMessage(System.out, Database.reloadFailedMessageString(reloadFailedMessageIndex & reloadFailedMessageMask, reloadFailedMessageKey));
            return;
        }
        if (!guardFlag) {
            throw null;
        }
    }

    /**
     * Returns the current reference, which reloadConfig may swap for a new object.
     */
    public FileConfiguration getConfig() {
        return this.fileConfiguration;
    }

    /**
     * Reached through cell 24 from the constructor after the file is created. Adds a section named
     * by decodeString to the configuration, then runs the void method linked in cell 39.
     */
    public void loadConfiguration() {
        Database.createSection(Database.callGetConfig(this), Database.sectionString(sectionIndex, sectionKey));
        Database.saveAfterLoad(this);
    }

    /**
     * Links every string accessor to decodeString, whatever call-site name it receives. asType
     * adapts (int, long) String to the requested type, which for these sites is identical. The
     * name argument appears only in the failure message.
     */
    private static Object bootstrapMutable(MethodHandles.Lookup lookup, String string, MethodType methodType) {
        try {
            return new MutableCallSite(lookup.findStatic(Database.class, "decodeString", MethodType.fromMethodDescriptorString("(IJ)Ljava/lang/String;", Database.class.getClassLoader())).asType(methodType));
        } catch (Exception e) {
            throw new RuntimeException("" + string + "" + methodType.toString(), e);
        }
    }

    /**
     * Returns the cached plain text for index, decrypting it on first request. An index beyond the
     * array length throws ArrayIndexOutOfBoundsException, which rethrow passes on unchanged.
     */
    private static String decodeString(int index, long decodeVal) {
        try {
            // XORs the caller's value with two fixed constants to get the 64-bit DES key material.
            long key = decodeVal ^ 0x3dL ^ 0xc845bb2163ffab54L;
            // Per-slot cache check. Two threads arriving together can both decrypt the same slot,
            // and each stores an equal string.
            if (decodedStrings[index] == null) {
                Cipher cipher;
                SecretKeyFactory keyFactory;
                try {
                    // Each decryption gets a fresh Cipher, because a Cipher instance carries state
                    // between init and doFinal.
                    cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    keyFactory = SecretKeyFactory.getInstance("DES");
                } catch (Exception e) {
                    // A lookup failure is replaced by a RuntimeException with an empty message and
                    // no cause.
                    throw new RuntimeException("");
                }
                // Splits key into eight bytes, most significant first. Byte i is isolated by
                // shifting it to the top and then down to the bottom; for i = 1, bits 55 to 48
                // become keyBytes[1].
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) (key << (i * 8) >>> 56);
                }
                // DES in CBC mode with PKCS5 padding and a fresh eight-byte IV array. DESKeySpec
                // reads the first eight bytes of keyBytes.
                cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
                // Base64 text is decoded, decrypted and turned into a String using the platform
                // default charset. A wrong key normally makes doFinal throw on bad padding.
                decodedStrings[index] = new String(cipher.doFinal(Base64.getDecoder().decode(encodedStrings[index])));
            }

            return decodedStrings[index];
        } catch (Throwable thrown) {
            // rethrow lets the checked exceptions of the crypto API leave this method without a
            // throws clause.
            throw Database.rethrow(thrown);
        }
    }

    /**
     * Runs once, from the static block through cell 13.
     */
    private static void initEncodedStrings() {
        try {
            // The seed is XORed with the same constant decodeString uses, and the cipher below is
            // prepared the same way decodeString prepares its own.
            stringSeed = -8296919498129248583L;
            long key = stringSeed ^ 0xc845bb2163ffab54L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (key << i * 8 >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            // With chunkCount at 1 the loop body runs only for chunk 0, so the case 0 entries are
            // the ones decodeString later reads.
            int chunkCount = 1;
            int chunk = 0;
            while (chunk < chunkCount) {
                switch (chunk) {
                    case 0: {
                        encodedStrings[0] = "QbN5JwCCrji7Y6niCCK/ow==";
                        encodedStrings[1] = "IhlePEaFgnHpvTarZ3pvW2kO6hpB/wxnNJMrpteBqto=";
                        encodedStrings[2] = "IhlePEaFgnEyJ4EHXJ0Pcfc9lpFehDqIIoz8dhSkTXKAfwIySfheVw==";
                        encodedStrings[3] = "IhlePEaFgnEyJ4EHXJ0Pcfc9lpFehDqIKR8T4bAzMm2EFFYlxo0SRQ==";
                        encodedStrings[4] = "IhlePEaFgnEyJ4EHXJ0Pcfc9lpFehDqIbke/04hgFUBVlz/DFWDg9Q==";
                        encodedStrings[5] = "UszeC5g14qA=";
                        break;
                    }
                    case 1: {
                        encodedStrings[0] = "";
                        encodedStrings[1] = "";
                        encodedStrings[2] = "";
                        encodedStrings[3] = "";
                        encodedStrings[4] = "";
                        encodedStrings[5] = "";
                        break;
                    }
                    case 2: {
                        encodedStrings[0] = "";
                        break;
                    }
                    case 4: {
                        encodedStrings[0] = "";
                        break;
                    }
                }
                chunk++;
            }
        } catch (Throwable thrown) {
            throw Database.rethrow(thrown);
        }
    }

    // Cache of linked call sites and bootstrap handles, one cell per site
    private static final class Linkage {
        /**
         * Forty cells, indices 0 to 39, each owned by exactly one accessor below. keep writes a
         * cell at most once.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(40);
        /**
         * Exactly one of value and error is meaningful. keep receives either a linked object with
         * a null error, or null with the linkage failure.
         */
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * Publishes the first result for idx and returns whatever the cell holds. Threads racing
         * to link the same site all end up using the winner, and a losing result is discarded. A
         * stored error is just as final: later calls rethrow it instead of retrying the link.
         */
        static Linkage keep(int idx, Object value, LinkageError error) {
            cells.compareAndSet(idx, null, new Linkage(value, error));
            return cells.get(idx);
        }
        /**
         * Rethrows the cached failure on every call, so a site that failed to link once keeps
         * failing the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        /**
         * Invokes a bootstrap handle with args laid out as lookup, name, site type and then any
         * static arguments. It then checks that the result is a CallSite whose target has exactly
         * that type, which the invokeExact calls in the accessors depend on.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        /**
         * Requires a bootstrap that takes at least two parameters with a Lookup first. It calls
         * the bootstrap and passes the result through an identity handle on the class in args[2],
         * so a result that does not fit that class makes invoke throw.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        /**
         * Turns a reflective lookup failure into the LinkageError raised for the same problem at
         * link time. A cause that is already a LinkageError is returned as is. Otherwise
         * IllegalAccessException, NoSuchMethodException and NoSuchFieldException map to their
         * Error counterparts, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError)failure.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }
            // The new error's cause is the original cause when there is one, otherwise the
            // exception itself.
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }
        /**
         * The cast to X is erased, so any throwable, checked or not, is thrown as is. The
         * RuntimeException return type exists only so callers can write throw pass(t); the method
         * never returns.
         */
        static <X extends Throwable> RuntimeException pass(Throwable t) throws X {
            throw (X) t;
        }
    }

    /**
     * Resolves one call site from its static arguments. The low byte of encodedOpcode XOR
     * opcodeMask picks a static or virtual lookup, the class and method names arrive as Base64
     * text, and methodDescriptor gives the exact signature; the five trailing arguments are never
     * read. For example, 560743252 ^ 560743404 has low byte 84 ^ 236 = 184, the static path.
     * 560743258 gives 182 and 560743253 gives 185, and both take findVirtual.
     */
    public static Object bootstrap(MethodHandles.Lookup lookup, String string, MethodType methodType, Object encodedOpcode, Object encodedClassName, Object encodedMethodName, Object methodDescriptor, Object unused1, Object unused2, Object unused3, Object unused4, Object unused5) throws Exception {
        int opcode = (((Integer)encodedOpcode).intValue() ^ opcodeMask) & 255;
        // Class.forName resolves through this class's loader. A missing class throws
        // ClassNotFoundException, which Linkage.site wraps in BootstrapMethodError.
        Class owner = Class.forName(new String(DatatypeConverter.parseBase64Binary((String)encodedClassName)));
        // The descriptor is resolved against the owner's loader, so its parameter types match
        // those of the method being found.
        MethodType descriptor = MethodType.fromMethodDescriptorString((String)methodDescriptor, owner.getClassLoader());
        // invokestatic sites bind a static method, all others a virtual one
        if (opcode == invokeStaticOpcode) {
            return new MutableCallSite(lookup.findStatic(owner, new String(DatatypeConverter.parseBase64Binary((String)encodedMethodName)), descriptor).asType(methodType));
        }
        // findVirtual yields a handle whose first parameter is the receiver. asType then lets call
        // sites pass that receiver as Object and casts it to owner each time the target runs.
        return new MutableCallSite(lookup.findVirtual(owner, new String(DatatypeConverter.parseBase64Binary((String)encodedMethodName)), descriptor).asType(methodType));
    }

    /**
     * The same unchecked rethrow as Linkage.pass, used by decodeString and initEncodedStrings.
     */
    private static <Z extends Throwable> RuntimeException rethrow(Throwable th) throws Z {
        throw (Z) th;
    }

    /**
     * Every accessor below follows this pattern. It reads its cell and, on a miss, links and keeps
     * the site, or keeps the LinkageError if linking fails. It then calls the target with
     * invokeExact, whose argument and return types must equal the site type exactly. This one
     * serves cell 0 during class initialization.
     */
    private static int decodeFileNameIndex(int i) {
        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                l = Linkage.keep(0, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.intToIntType(), 560743252, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "",
                        "", "", -5877266232635842016L, ""), null);
            } catch (LinkageError t) {
                l = Linkage.keep(0, null, t);
            }
        }
        try {
            // The int argument and (int) cast give the symbolic type (int)int. That must equal
            // intToIntType, or invokeExact throws WrongMethodTypeException.
            return (int)((CallSite)l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            // Whatever the target throws, checked or not, leaves this method unchanged.
            throw Linkage.pass(t);
        }
    }

    /**
     * A handle to bootstrap, looked up once and cached in cell 1. A reflective failure is
     * converted by Linkage.failure and cached like any other result.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage l = Linkage.cells.get(1);
        if (l == null) {
            try {
                l = Linkage.keep(1, MethodHandles.lookup().findStatic(Database.class, "bootstrap", Database.bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                l = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError t) {
                l = Linkage.keep(1, null, t);
            }
        }
        return (MethodHandle)l.get();
    }

    /**
     * Lists twelve parameters to match bootstrap exactly, because findStatic demands an exact
     * type. Each site therefore supplies nine static arguments after lookup, name and type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] arr = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, arr);
    }

    /**
     * The site type (int)int, shared by the int accessors in cells 0, 5 and 11.
     */
    private static MethodType intToIntType() {
        Class<?>[] arr = new Class<?>[]{Integer.TYPE};
        return MethodType.methodType(Integer.TYPE, arr);
    }

    /**
     * Links cell 2 to a static long-to-long method and applies it to l; the result becomes
     * fileNameKey.
     */
    private static long decodeFileNameKey(long l) {
        Linkage l2 = Linkage.cells.get(2);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(2, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 39,
                        "", 1064677430, 1059576530, 0.00056028366f), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(2, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The site type (long)long, shared by the key accessors in cells 2, 3, 4, 6, 7, 8, 9, 10 and
     * 12.
     */
    private static MethodType longToLongType() {
        Class<?>[] arr = new Class<?>[]{Long.TYPE};
        return MethodType.methodType(Long.TYPE, arr);
    }

    /**
     * Cell 3; its result becomes createdMessageKeyA.
     */
    private static long decodeCreatedMessageKeyA(long l) {
        Linkage l2 = Linkage.cells.get(3);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(3, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 0.6431257f, -221170588345470332l,
                        "", -834318780, 0.62558013f), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(3, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 4; its result becomes createdMessageKeyB.
     */
    private static long decodeCreatedMessageKeyB(long l) {
        Linkage l2 = Linkage.cells.get(4);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(4, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "",
                        1043190744, "", 14, ""), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(4, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 5; its result becomes createFailedMessageIndex.
     */
    private static int decodeCreateFailedMessageIndex(int i) {
        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.intToIntType(), 560743252, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "",
                        "", 5497894816461807887l, 0.3713376f, 1042973652), null);
            } catch (LinkageError t) {
                l = Linkage.keep(5, null, t);
            }
        }
        try {
            return (int)((CallSite)l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 6; its result becomes createFailedMessageKeyA.
     */
    private static long decodeCreateFailedMessageKeyA(long l) {
        Linkage l2 = Linkage.cells.get(6);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(6, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 2.188619352189188,
                        -6123865191185228464l, 1.3537245077235172, 1040578908, 0.52474225f), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(6, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 7; its result becomes createFailedMessageKeyB.
     */
    private static long decodeCreateFailedMessageKeyB(long l) {
        Linkage l2 = Linkage.cells.get(7);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(7, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J",
                        "", 13.693328918114574, 14.685666689595578, 94, 0.99648833f), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(7, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 8; its result becomes saveFailedMessageKeyA.
     */
    private static long decodeSaveFailedMessageKeyA(long l) {
        Linkage l2 = Linkage.cells.get(8);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(8, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "",
                        "", 1064241898, 12.0285982656822, ""), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(8, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 9; its result becomes saveFailedMessageKeyB.
     */
    private static long decodeSaveFailedMessageKeyB(long l) {
        Linkage l2 = Linkage.cells.get(9);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(9, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "",
                        -0.7741888203385461, 1047963492, -1913515516, -7590669811103236618l), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(9, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 10; its result becomes reloadFailedMessageKey.
     */
    private static long decodeReloadFailedMessageKey(long l) {
        Linkage l2 = Linkage.cells.get(10);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(10, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 17.511506064167754,
                        "", -1.5473188691568736, "", 0.11372644f), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(10, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 11; its result becomes sectionIndex.
     */
    private static int decodeSectionIndex(int i) {
        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.intToIntType(), 560743252, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "",
                        "", "", -4434580127640669855l, 5), null);
            } catch (LinkageError t) {
                l = Linkage.keep(11, null, t);
            }
        }
        try {
            return (int)((CallSite)l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 12; its result becomes sectionKey.
     */
    private static long decodeSectionKey(long l) {
        Linkage l2 = Linkage.cells.get(12);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(12, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.longToLongType(), 560743252, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "",
                        -7866125525368375454l, 0.55273056f, 90, 14), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(12, null, t);
            }
        }
        try {
            return (long)((CallSite)l2.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A static no-argument void target in cell 13, invoked once from the static block so that
     * encodedStrings is filled.
     */
    private static void callInitEncodedStrings() {
        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.voidType(), 560743252, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuRGF0YWJhc2U=", "aW5pdEVuY29kZWRTdHJpbmdz", "()V",
                        "", 85, 0.32907634796760205, 0.6344224222584072, 3588492822670494573l), null);
            } catch (LinkageError t) {
                l = Linkage.keep(13, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type ()void, used only by cell 13.
     */
    private static MethodType voidType() {
        Class<?>[] arr = new Class<?>[]{};
        return MethodType.methodType(Void.TYPE, arr);
    }

    /**
     * A virtual target in cell 14: obj is the receiver, and the result is the File that descriptor
     * ()Ljava/io/File; promises. The file field initializer uses it for the parent folder.
     */
    private static File getDataFolder(Object obj) {
        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToFileType(), 560743258, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0RGF0YUZvbGRlcg==",
                        "()Ljava/io/File;", "", 0.44916135f, "", 24, 0.46246636f), null);
            } catch (LinkageError t) {
                l = Linkage.keep(14, null, t);
            }
        }
        try {
            return (File)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The receiver is typed as Object so callers need no cast; the bound handle performs the cast.
     */
    private static MethodType objectToFileType() {
        Class<?>[] arr = new Class<?>[]{Object.class};
        return MethodType.methodType(File.class, arr);
    }

    /**
     * A static no-argument target in cell 15 that returns WorldPoints. Its result is the receiver
     * for getDataFolder.
     */
    private static WorldPoints getPlugin() {
        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.noArgsToWorldPointsType(), 560743252, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0SW5zdGFuY2U=",
                        "()Lcom/brireza/worldpoints/WorldPoints;", "", "", 113, "", ""), null);
            } catch (LinkageError t) {
                l = Linkage.keep(15, null, t);
            }
        }
        try {
            return (WorldPoints)((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType noArgsToWorldPointsType() {
        Class<?>[] arr = new Class<?>[]{};
        return MethodType.methodType(WorldPoints.class, arr);
    }

    /**
     * Linked through bootstrapMutable, so the target is decodeString with i as the index and l as
     * the key. Cell 16, used only for the file name.
     */
    private static String fileNameString(int i, long l) {
        Linkage l2 = Linkage.cells.get(16);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(16, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(16, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A handle to bootstrapMutable, cached in cell 17 and shared by the six string accessors.
     */
    private static MethodHandle stringBootstrapHandle() {
        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17, MethodHandles.lookup().findStatic(Database.class, "bootstrapMutable", Database.stringBootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                l = Linkage.keep(17, null, Linkage.failure(e));
            } catch (LinkageError t) {
                l = Linkage.keep(17, null, t);
            }
        }
        return (MethodHandle)l.get();
    }

    /**
     * The exact three-parameter type of bootstrapMutable. Linkage.site reads args[2] as the site
     * type, so the order lookup, name, type matters.
     */
    private static MethodType stringBootstrapType() {
        Class<?>[] arr = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(Object.class, arr);
    }

    /**
     * The type (int, long) String, used by every string accessor and the type decodeString is
     * adapted to.
     */
    private static MethodType intLongToStringType() {
        Class<?>[] arr = new Class<?>[]{Integer.TYPE, Long.TYPE};
        return MethodType.methodType(String.class, arr);
    }

    /**
     * A static target in cell 18 with descriptor (File) YamlConfiguration, receiving the File as
     * Object. It is called from the fileConfiguration initializer.
     */
    private static YamlConfiguration loadFile(Object obj) {
        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToYamlType(), 560743252, "b3JnLmJ1a2tpdC5jb25maWd1cmF0aW9uLmZpbGUuWWFtbENvbmZpZ3VyYXRpb24=", "bG9hZENvbmZpZ3VyYXRpb24=",
                        "(Ljava/io/File;)Lorg/bukkit/configuration/file/YamlConfiguration;", 1061838158, "", 124, 1064270414, -7530747504497922544l), null);
            } catch (LinkageError t) {
                l = Linkage.keep(18, null, t);
            }
        }
        try {
            return (YamlConfiguration)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by cells 18 and 32. asType casts the Object parameter to File when the target runs.
     */
    private static MethodType objectToYamlType() {
        Class<?>[] arr = new Class<?>[]{Object.class};
        return MethodType.methodType(YamlConfiguration.class, arr);
    }

    /**
     * A virtual ()Z target in cell 19, called on obj. Its result decides whether the constructor
     * creates anything.
     */
    private static boolean fileExists(Object obj) {
        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToBooleanType(), 560743258, "amF2YS5pby5GaWxl", "ZXhpc3Rz",
                        "()Z", 0.23154467f, 1062542696, 1463292231, -1.583773628613877, 1.4736481756140662), null);
            } catch (LinkageError t) {
                l = Linkage.keep(19, null, t);
            }
        }
        try {
            return (boolean)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type (Object) boolean, shared by cells 19 and 20.
     */
    private static MethodType objectToBooleanType() {
        Class<?>[] arr = new Class<?>[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, arr);
    }

    /**
     * A virtual ()Z target in cell 20, reached only when cell 19 returned false.
     */
    private static boolean createNewFile(Object obj) {
        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                l = Linkage.keep(20, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToBooleanType(), 560743258, "amF2YS5pby5GaWxl", "Y3JlYXRlTmV3RmlsZQ==",
                        "()Z", 27, 14.627922378490643, 3.6324849857969577, "", 0.78074783f), null);
            } catch (LinkageError t) {
                l = Linkage.keep(20, null, t);
            }
        }
        try {
            return (boolean)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A virtual (String) void target in cell 21, with obj as the receiver and obj2 as the
     * argument. The encoded opcode 560743253 decodes to 185, which is not 184, so bootstrap takes
     * the findVirtual path.
     */
    private static void sendCreatedMessage(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToVoidType(), 560743253, "b3JnLmJ1a2tpdC5jb21tYW5kLkNvbnNvbGVDb21tYW5kU2VuZGVy", "c2VuZE1lc3NhZ2U=",
                        "(Ljava/lang/String;)V", 422575658682678324l, "", 0.9516462f, -0.04753399273835691, 5.163567755267772), null);
            } catch (LinkageError t) {
                l = Linkage.keep(21, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type (Object, Object) void, shared by the message senders in cells 21, 25, 29 and 34 and
     * by saveFile in cell 28.
     */
    private static MethodType twoObjectsToVoidType() {
        Class<?>[] arr = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, arr);
    }

    /**
     * A static no-argument target in cell 22 that returns a ConsoleCommandSender. It supplies the
     * receiver for the success message.
     */
    private static ConsoleCommandSender createdConsoleSender() {
        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.noArgsToConsoleSenderType(), 560743252, "b3JnLmJ1a2tpdC5CdWtraXQ=", "Z2V0Q29uc29sZVNlbmRlcg==",
                        "()Lorg/bukkit/command/ConsoleCommandSender;", 9.73424251580402, 16.860618197287515, "", 1045423400, 119), null);
            } catch (LinkageError t) {
                l = Linkage.keep(22, null, t);
            }
        }
        try {
            return (ConsoleCommandSender)((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by cells 22, 26 and 30, each a separate site linked with the same descriptor.
     */
    private static MethodType noArgsToConsoleSenderType() {
        Class<?>[] arr = new Class<?>[]{};
        return MethodType.methodType(ConsoleCommandSender.class, arr);
    }

    /**
     * decodeString through cell 23, called with index 1 and the XOR of the two created-message
     * keys.
     */
    private static String createdMessageString(int i, long l) {
        Linkage l2 = Linkage.cells.get(23);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(23, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(23, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A virtual void target in cell 24, run on obj; the constructor passes this.
     */
    private static void callLoadConfiguration(Object obj) {
        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToVoidType(), 560743258, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuRGF0YWJhc2U=", "bG9hZENvbmZpZ3VyYXRpb24=",
                        "()V", "", 981839727, 1474609393, 1059987612, 1181536897), null);
            } catch (LinkageError t) {
                l = Linkage.keep(24, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type (Object) void, shared by cells 24, 33 and 39.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] arr = new Class<?>[]{Object.class};
        return MethodType.methodType(Void.TYPE, arr);
    }

    /**
     * Same descriptor as sendCreatedMessage but its own site in cell 25, used in the constructor's
     * catch block.
     */
    private static void sendCreateFailedMessage(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToVoidType(), 560743253, "b3JnLmJ1a2tpdC5jb21tYW5kLkNvbnNvbGVDb21tYW5kU2VuZGVy", "c2VuZE1lc3NhZ2U=",
                        "(Ljava/lang/String;)V", 1048376376, "", 820594305, -2304200081241377950l, 0.8050167f), null);
            } catch (LinkageError t) {
                l = Linkage.keep(25, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 26; it supplies the receiver for the creation-failure message.
     */
    private static ConsoleCommandSender createFailedConsoleSender() {
        Linkage l = Linkage.cells.get(26);
        if (l == null) {
            try {
                l = Linkage.keep(26, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.noArgsToConsoleSenderType(), 560743252, "b3JnLmJ1a2tpdC5CdWtraXQ=", "Z2V0Q29uc29sZVNlbmRlcg==",
                        "()Lorg/bukkit/command/ConsoleCommandSender;", 0.33501802736125924, -0.46361529623005104, "", 18, 0.2640386542006856), null);
            } catch (LinkageError t) {
                l = Linkage.keep(26, null, t);
            }
        }
        try {
            return (ConsoleCommandSender)((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 27, called with createFailedMessageIndex and the XOR of its two keys.
     */
    private static String createFailedMessageString(int i, long l) {
        Linkage l2 = Linkage.cells.get(27);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(27, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(27, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A virtual (File) void target in cell 28: obj is the receiving configuration and obj2 the
     * file. Its exceptions pass through unchanged, which is how an IOException reaches
     * saveDatabase.
     */
    private static void saveFile(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(28);
        if (l == null) {
            try {
                l = Linkage.keep(28, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToVoidType(), 560743258, "b3JnLmJ1a2tpdC5jb25maWd1cmF0aW9uLmZpbGUuRmlsZUNvbmZpZ3VyYXRpb24=", "c2F2ZQ==",
                        "(Ljava/io/File;)V", 1.166678936483705, 1056332190, 0.37559503f, -897365659, 400601155), null);
            } catch (LinkageError t) {
                l = Linkage.keep(28, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 29, a (String) void target called on the console sender from cell 30.
     */
    private static void sendSaveFailedMessage(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(29);
        if (l == null) {
            try {
                l = Linkage.keep(29, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToVoidType(), 560743253, "b3JnLmJ1a2tpdC5jb21tYW5kLkNvbnNvbGVDb21tYW5kU2VuZGVy", "c2VuZE1lc3NhZ2U=", "(Ljava/lang/String;)V",
                        "", 97, "", 0.022834897f, 0.016401827f), null);
            } catch (LinkageError t) {
                l = Linkage.keep(29, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 30; it supplies the receiver for the save-failure message.
     */
    private static ConsoleCommandSender saveFailedConsoleSender() {
        Linkage l = Linkage.cells.get(30);
        if (l == null) {
            try {
                l = Linkage.keep(30, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.noArgsToConsoleSenderType(), 560743252, "b3JnLmJ1a2tpdC5CdWtraXQ=", "Z2V0Q29uc29sZVNlbmRlcg==",
                        "()Lorg/bukkit/command/ConsoleCommandSender;", "", 6, 109, 1032395704, 1241271068), null);
            } catch (LinkageError t) {
                l = Linkage.keep(30, null, t);
            }
        }
        try {
            return (ConsoleCommandSender)((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 31, called with index 3 and the XOR of the save-failure keys.
     */
    private static String saveFailedMessageString(int i, long l) {
        Linkage l2 = Linkage.cells.get(31);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(31, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(31, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Same descriptor as loadFile but a separate site in cell 32, used by reloadConfig. An
     * exception here skips the save and prints the failure message.
     */
    private static YamlConfiguration reloadFile(Object obj) {
        Linkage l = Linkage.cells.get(32);
        if (l == null) {
            try {
                l = Linkage.keep(32, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToYamlType(), 560743252, "b3JnLmJ1a2tpdC5jb25maWd1cmF0aW9uLmZpbGUuWWFtbENvbmZpZ3VyYXRpb24=", "bG9hZENvbmZpZ3VyYXRpb24=",
                        "(Ljava/io/File;)Lorg/bukkit/configuration/file/YamlConfiguration;", -1416925879, 0.3938393f, 1.736145305101274, "", 0.15018725f), null);
            } catch (LinkageError t) {
                l = Linkage.keep(32, null, t);
            }
        }
        try {
            return (YamlConfiguration)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 33, a void instance method on obj, run right after a successful reload.
     */
    private static void saveAfterReload(Object obj) {
        Linkage l = Linkage.cells.get(33);
        if (l == null) {
            try {
                l = Linkage.keep(33, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToVoidType(), 560743258, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuRGF0YWJhc2U=", "c2F2ZURhdGFiYXNl",
                        "()V", 0.534206f, "", "", 82, ""), null);
            } catch (LinkageError t) {
                l = Linkage.keep(33, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 34. The encoded opcode 560743258 gives 182, so a virtual (String) void target runs with
     * obj as the receiver, which reloadConfig passes as System.out.
     */
    private static void printReloadFailedMessage(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(34);
        if (l == null) {
            try {
                l = Linkage.keep(34, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToVoidType(), 560743258, "amF2YS5pby5QcmludFN0cmVhbQ==", "cHJpbnRsbg==",
                        "(Ljava/lang/String;)V", -416654864, 1059896658, "", "", ""), null);
            } catch (LinkageError t) {
                l = Linkage.keep(34, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 35, called with index 4 after masking and with reloadFailedMessageKey.
     */
    private static String reloadFailedMessageString(int i, long l) {
        Linkage l2 = Linkage.cells.get(35);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(35, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(35, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 36, a virtual (String) ConfigurationSection target on the configuration obj, with obj2
     * as the section path. loadConfiguration ignores the returned section.
     */
    private static ConfigurationSection createSection(Object obj, Object obj2) {
        Linkage l = Linkage.cells.get(36);
        if (l == null) {
            try {
                l = Linkage.keep(36, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.twoObjectsToSectionType(), 560743258, "b3JnLmJ1a2tpdC5jb25maWd1cmF0aW9uLmZpbGUuRmlsZUNvbmZpZ3VyYXRpb24=", "Y3JlYXRlU2VjdGlvbg==",
                        "(Ljava/lang/String;)Lorg/bukkit/configuration/ConfigurationSection;", "", 5, "", 1.9210960235926362, 1045664548), null);
            } catch (LinkageError t) {
                l = Linkage.keep(36, null, t);
            }
        }
        try {
            return (ConfigurationSection)((CallSite)l.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type (Object, Object) ConfigurationSection, used only by cell 36.
     */
    private static MethodType twoObjectsToSectionType() {
        Class<?>[] arr = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(ConfigurationSection.class, arr);
    }

    /**
     * Cell 37, a virtual no-argument target on obj that returns a FileConfiguration.
     * loadConfiguration uses it to get the configuration that receives the new section.
     */
    private static FileConfiguration callGetConfig(Object obj) {
        Linkage l = Linkage.cells.get(37);
        if (l == null) {
            try {
                l = Linkage.keep(37, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToConfigType(), 560743258, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuRGF0YWJhc2U=", "Z2V0Q29uZmln",
                        "()Lorg/bukkit/configuration/file/FileConfiguration;", 1060882652, "", 1053429264, 0.36255842f, 77), null);
            } catch (LinkageError t) {
                l = Linkage.keep(37, null, t);
            }
        }
        try {
            return (FileConfiguration)((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The type (Object) FileConfiguration, used only by cell 37.
     */
    private static MethodType objectToConfigType() {
        Class<?>[] arr = new Class<?>[]{Object.class};
        return MethodType.methodType(FileConfiguration.class, arr);
    }

    /**
     * Cell 38, called with sectionIndex and sectionKey to produce the section name.
     */
    private static String sectionString(int i, long l) {
        Linkage l2 = Linkage.cells.get(38);
        if (l2 == null) {
            try {
                l2 = Linkage.keep(38, Linkage.site(Database.stringBootstrapHandle(), MethodHandles.lookup(), "", Database.intLongToStringType()), null);
            } catch (LinkageError t) {
                l2 = Linkage.keep(38, null, t);
            }
        }
        try {
            return (String)((CallSite)l2.get()).getTarget().invokeExact(i, l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 39, a void instance method on obj, run at the end of loadConfiguration.
     */
    private static void saveAfterLoad(Object obj) {
        Linkage l = Linkage.cells.get(39);
        if (l == null) {
            try {
                l = Linkage.keep(39, Linkage.site(Database.bootstrapHandle(), MethodHandles.lookup(), "", Database.objectToVoidType(), 560743258, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuRGF0YWJhc2U=", "c2F2ZURhdGFiYXNl",
                        "()V", 2058438204, "", "", "", 1.086696996631688), null);
            } catch (LinkageError t) {
                l = Linkage.keep(39, null, t);
            }
        }
        try {
            ((CallSite)l.get()).getTarget().invokeExact(obj);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

}
