/*
 * Answers PlaceholderAPI requests for the points plugin: onRequest finds a player's points record
 * and returns a formatted amount, a letter-formatted amount, or one of several fixed texts. Calls
 * into the plugin, Bukkit and most library classes go through small wrappers. On first use each
 * wrapper asks a bootstrap method for a MutableCallSite, stores it in its own slot of the shared
 * cells array, and afterwards invokes the stored target. generalBootstrap resolves targets from
 * Base64 class and method names plus a plain descriptor. decryptBootstrap always links to
 * decryptString, which turns an index and a key into DES-decrypted text and caches it. Class
 * initialization must fill the fields in declaration order, then size the string arrays, before
 * any text is decrypted.
 */
package com.brireza.worldpoints.api;

import com.brireza.worldpoints.WorldPoints;
import com.brireza.worldpoints.manager.PointsManager;
import com.brireza.worldpoints.objects.PlayerPoints;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * PlaceholderExpansion calls canRegister and the four String methods. Each of them reaches
 * WorldPoints, Bukkit or the stored texts only through the wrappers further down.
 */
public class PlaceholderAPI extends PlaceholderExpansion {

    /**
     * Three linked calls run in sequence: a static no-argument call returning the WorldPoints
     * instance (slot 22), a virtual call returning its PluginDescriptionFile (slot 21), and a
     * virtual call reading a String from that file (slot 20).
     */
    public String getVersion() {
        return versionString(pluginDescription(worldPointsInstance()));
    }

    /**
     * registerFlag is computed once, during class initialization, by decodeRegisterFlag from
     * Integer.MIN_VALUE. The answer therefore cannot change for the life of the class.
     */
    public boolean canRegister() {
        return registerFlag != 0;
    }

    /**
     * identifierIndex is 0, so this decrypts encryptedStrings[0] with identifierKey. The text is
     * decrypted on the first call and read from the cache afterwards.
     */
    public String getIdentifier() {
        return identifierString(identifierIndex, identifierKey);
    }

    /**
     * Checks run in a fixed order: null player, then a missing points record, then the first
     * argument text, then the second. Anything that passes all four checks gets the fallback text.
     */
    public String onRequest(OfflinePlayer player, String params) {
        if (player == null) {
            // This branch returns before the points manager is touched. nullPlayerMask is -1, so
            // the AND leaves nullPlayerBase unchanged.
            return nullPlayerString(nullPlayerBase & nullPlayerMask, nullPlayerKey);
        }
        // playerKey reads a String from the player through a virtual call. The lookup target's
        // descriptor takes exactly that String and returns a PlayerPoints, or null when nothing is
        // stored for it.
        PlayerPoints points = lookupPlayerPoints(pointsManager(), playerKey(player));
        if (points == null) {
            return noPointsString(noPointsIndex, noPointsKey);
        }
        // params is the receiver of the linked String-taking boolean method, and the decrypted
        // argument text is its parameter. A null params therefore makes the virtual call throw
        // NullPointerException instead of reaching the fallback. The key is the XOR of two decoded
        // fields.
        if (argumentMatches(params, pointsArgString(pointsArgIndex, pointsArgKeyA ^ pointsArgKeyB))) {
            // Zero and negative amounts take the zero text. NaN fails the comparison and goes on
            // to formatting.
            if (pointsValue(points) <= 0) {
                return zeroString(zeroIndex, zeroKeyA ^ zeroKeyB);
            }
            // A new DecimalFormat is built on every request, from the pattern stored at index 5.
            // The amount is read again through its own call site (slot 36) rather than reusing the
            // value just tested.
            return formatPoints(new DecimalFormat(formatPattern(formatIndex, formatKey)), pointsAmount(points));
        }
        // This branch works the same way as the first, with the argument text stored at index 6.
        if (letterArgumentMatches(params, letterArgString(letterArgIndex, letterArgKeyA ^ letterArgKeyB))) {
            // The double is boxed through a linked call. It is then passed as an Object to a
            // static formatter whose descriptor is (Object)String.
            return letterFormatter(boxDouble(pointsAsDouble(points)));
        }
        // Any params that matches neither argument text, for example an empty string, gets this
        // text.
        return fallbackString(fallbackIndex, fallbackKey);
    }

    public String getAuthor() {
        // authorIndex works out to 8 (traced at its field). The key is the XOR of two decoded
        // longs.
        return authorString(authorIndex, authorKeyA ^ authorKeyB);
    }
    /**
     * Assigned only inside initializeStrings, which also derives that method's DES key from it.
     */
    private static long stringKey;
    /**
     * Used by generalBootstrap: it is XORed with the encoded opcode, and only the low byte of the
     * result is kept.
     */
    private static int opcodeMask = -284767561;
    /**
     * 184 is the JVM invokestatic opcode. A decoded opcode equal to it selects findStatic, and
     * every other value selects findVirtual.
     */
    private static int invokeStaticOpcode = 184;
    /**
     * Holds Base64 ciphertexts. initializeStrings fills indices 0 to 8, and the array is sized by
     * encryptedStringCount, which is 9.
     */
    private static String[] encryptedStrings;
    /**
     * A cache parallel to encryptedStrings. A null entry means that index has not been decrypted
     * yet.
     */
    private static String[] decryptedStrings;

    /**
     * Used as the bootstrap for the text wrappers. It ignores methodName except in its error
     * message. It always finds decryptString by the descriptor (int, long)String and adapts it to
     * the requested type. Any failure is wrapped with the name and type, and Linkage.site then
     * turns that into a BootstrapMethodError.
     */
    private static Object decryptBootstrap(MethodHandles.Lookup lookup, String methodName, MethodType methodType) {
        try {
            MethodType descriptor = MethodType.fromMethodDescriptorString("(IJ)Ljava/lang/String;", PlaceholderAPI.class.getClassLoader());
            MethodHandle target = lookup.findStatic(PlaceholderAPI.class, "decryptString", descriptor);
            // Returning a CallSite matters, because Linkage.site rejects any other result and
            // compares this target's type with the type the wrapper asked for.
            return new MutableCallSite(target.asType(methodType));
        } catch (Exception e) {
            throw new RuntimeException("" + methodName + "" + methodType.toString(), e);
        }
    }

    // Decrypts the string at the given index once and caches the result
    private static String decryptString(int index, long orderKey) {
        try {
            String type = "DES/CBC/PKCS5Padding";
            String algorithm = "DES";
            // Callers pass keyA ^ keyB as orderKey, so the effective DES key is keyA ^ keyB ^ 4 ^
            // the constant. Changing any one of these terms changes every text decrypted with it.
            long key = orderKey ^ 4L ^ 0x83b65d17454f73a6L;
            // Only the first call for an index builds a cipher. index must be within both arrays,
            // or an ArrayIndexOutOfBoundsException escapes through rethrow.
            if (decryptedStrings[index] == null) {
                Cipher cipher;
                SecretKeyFactory keyFactory;
                try {
                    cipher = Cipher.getInstance(type);
                    keyFactory = SecretKeyFactory.getInstance(algorithm);
                } catch (Exception e) {
                    // A provider that lacks DES or the CBC/PKCS5 transformation ends here. The
                    // RuntimeException carries no message and no cause.
                    throw new RuntimeException("");
                }
                byte[] keyBytes = new byte[8];
                {
                    // The long is split into eight big-endian bytes. Taking a key of
                    // 0x0102030405060708 as an example, byte 0 is key >>> 56 = 0x01. For i = 1,
                    // key << 8 is 0x0203040506070800, and >>> 56 leaves 0x02, and so on down to
                    // 0x08.
                    keyBytes[0] = (byte) (key >>> 56);
                    for (int i = 1; i < 8; i++) {
                        keyBytes[i] = (byte) (key << (i * 8) >>> 56);
                    }
                }
                DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
                javax.crypto.SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
                // Every string uses the same IV of eight zero bytes. A given ciphertext and key
                // therefore always decrypt to the same text.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
                // The stored text is Base64-decoded, decrypted with PKCS5 padding removed, and
                // turned into a String using the platform default charset. A wrong key normally
                // fails in doFinal with a BadPaddingException.
                decryptedStrings[index] = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedStrings[index])));
            }
            return decryptedStrings[index];
        } catch (Throwable t) {
            // rethrow lets checked exceptions from the cipher classes leave this method unchanged
            // and undeclared.
            throw rethrow(t);
        }
    }

    private static void initializeStrings() {
        try {
            String type = "DES/CBC/PKCS5Padding";
            String algorithm = "DES";
            stringKey = 557622905299472775L;
            // The key bytes below come from this XOR, in the same big-endian order as in
            // decryptString.
            long key = stringKey ^ 0x83b65d17454f73a6L;
            Cipher cipher = Cipher.getInstance(type);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            byte[] keyBytes = new byte[8];
            {
                keyBytes[0] = (byte) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) (key << (i * 8) >>> 56);
                }
            }
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            javax.crypto.SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            // With size fixed at 1, the loop runs only i = 0. It fills the array exactly once.
            int size = 1;
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        // Writes indices 0 to 8. This needs encryptedStrings to have at least nine
                        // entries, which the static block provides before this runs.
                        encryptedStrings[0] = "T8Ri8QQKNpf8JOyyHd4Nyw==";
                        encryptedStrings[1] = "djtxRsXO66I=";
                        encryptedStrings[2] = "S1YHy+WDv4M=";
                        encryptedStrings[3] = "QFWD5W17jYQ=";
                        encryptedStrings[4] = "S1YHy+WDv4M=";
                        encryptedStrings[5] = "Nvy0xxKDx4KymXJrVDAsJg==";
                        encryptedStrings[6] = "feESQCb8oaJM1eygUsJHANSygGt/B88I";
                        encryptedStrings[7] = "djtxRsXO66I=";
                        encryptedStrings[8] = "NTQtcmBg2lQ=";
                        break;
                    case 1:
                        encryptedStrings[0] = "";
                        encryptedStrings[1] = "";
                        encryptedStrings[2] = "";
                        encryptedStrings[3] = "";
                        encryptedStrings[4] = "";
                        encryptedStrings[5] = "";
                        encryptedStrings[6] = "";
                        encryptedStrings[7] = "";
                        encryptedStrings[8] = "";
                        break;
                    case 2:
                        encryptedStrings[0] = "";
                        break;
                    case 4:
                        encryptedStrings[0] = "";
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Resolves a static or virtual target from Base64-encoded class and method names
    public static Object generalBootstrap(MethodHandles.Lookup lookup, String methodName, MethodType methodType,
                                          Object encodedOpcode, Object encodedClassName, Object encodedMethodName, Object descriptor,
                                          Object unused1, Object unused2) throws Exception {
        // Only the low byte survives. For -284767729, the XOR with -284767561 leaves 0xB8, which
        // is 184, so the target is linked with findStatic. For -284767743 it leaves 0xB6 (182),
        // and for -284767730 it leaves 0xB9 (185); both take findVirtual.
        int opcode = ((int) encodedOpcode ^ opcodeMask) & 0xFF;
        MethodHandle resolvedMethod;
        // Class.forName with one argument loads and initializes the class through PlaceholderAPI's
        // own class loader. An unknown name throws ClassNotFoundException here.
        Class<?> resolvedClass = Class.forName(new String(DatatypeConverter.parseBase64Binary((String) encodedClassName)));
        // The descriptor is resolved against the target class's loader, so its parameter and
        // return types are the ones that class sees.
        MethodType methodDescriptor = MethodType.fromMethodDescriptorString((String) descriptor, resolvedClass.getClassLoader());
        if (opcode == invokeStaticOpcode) {
            resolvedMethod = lookup.findStatic(resolvedClass, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodDescriptor);
        } else {
            // findVirtual also accepts interface methods. With it the receiver becomes the first
            // parameter of the handle.
            resolvedMethod = lookup.findVirtual(resolvedClass, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodDescriptor);
        }
        // asType adapts the resolved handle to the wrapper's call site type. For example, an
        // Object receiver is cast to the declaring class on every call, so a wrong argument fails
        // with ClassCastException.
        return new MutableCallSite(resolvedMethod.asType(methodType));
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown unchanged. The
     * RuntimeException return type lets callers write throw rethrow(t), which marks the path as
     * ending for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * There are 44 slots, one for each wrapper, numbered 0 to 43. This field must be initialized
     * before registerFlag and the other decoded fields, because their initializers already call
     * wrappers that read it.
     */
    private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(44);
    /**
     * Field initializers run top to bottom. Each decode call therefore links its call site during
     * class initialization, and a linkage failure here makes the class unusable.
     */
    private static int registerFlag = decodeRegisterFlag(Integer.MIN_VALUE);
    /**
     * This is a rotation by shift counts that Java reduces modulo 32. 82 becomes 18, so 2097152
     * (2^21) >>> 18 = 8. The left part, 2^21 << 14, overflows to 0. The result is 8.
     */
    private static int authorIndex = (2097152 >>> 82 | 2097152 << ~82 + 1) & ~0;
    private static long authorKeyA = decodeAuthorKeyA(-2195224237645972000L);
    private static long authorKeyB = decodeAuthorKeyB(2305843009213693952L);
    /**
     * Rotating 0 by any amount leaves 0, so the identifier text is at index 0.
     */
    private static int identifierIndex = (0 >>> 237 | 0 << ~237 + 1) & ~0;
    private static long identifierKey = decodeIdentifierKey(-4501067246859665952L);
    private static int nullPlayerBase = decodeNullPlayerBase(Integer.MIN_VALUE);
    /**
     * 120 mod 32 is 24. -1 >>> 24 is 0xFF and -1 << 8 is 0xFFFFFF00, so the OR is -1, a mask that
     * keeps every bit.
     */
    private static int nullPlayerMask = -1 >>> 120 | -1 << -(120);
    private static long nullPlayerKey = decodeNullPlayerKey(-4501067246859665952L);
    /**
     * 246 mod 32 is 22, so 2^23 >>> 22 = 2. The left shift by 10 pushes the bit out of the int.
     * The index is 2.
     */
    private static int noPointsIndex = 8388608 >>> 246 | 8388608 << -(246);
    private static long noPointsKey = decodeNoPointsKey(-4501067246859665952L);
    /**
     * Like fallbackIndex, registerFlag and decryptedStringCount, this value comes from a linked
     * call at class initialization. It must land inside both string arrays.
     */
    private static int pointsArgIndex = decodePointsArgIndex(-1073741824);
    private static long pointsArgKeyA = decodePointsArgKeyA(-2195224237645972000L);
    private static long pointsArgKeyB = decodePointsArgKeyB(2305843009213693952L);
    /**
     * ~116 + 1 is -116. 116 mod 32 is 20, so 2^22 >>> 20 = 4, and the left shift by 12 overflows
     * to 0. The index is 4.
     */
    private static int zeroIndex = 4194304 >>> 116 | 4194304 << ~(116) + 1;
    private static long zeroKeyA = decodeZeroKeyA(-2195224237645972000L);
    private static long zeroKeyB = decodeZeroKeyB(2305843009213693952L);
    /**
     * 99 mod 32 is 3, so 40 >>> 3 = 5. 40 << 29 keeps only the low three bits of 40, which are
     * zero. The index is 5.
     */
    private static int formatIndex = (40 >>> 99 | 40 << -(99)) & ~0;
    private static long formatKey = decodeFormatKey(-4501067246859665952L);
    /**
     * 43 mod 32 is 11, so 12288 (2^12 + 2^13) >>> 11 = 2 + 4 = 6. The left shift by 21 overflows.
     * The index is 6.
     */
    private static int letterArgIndex = (12288 >>> 43 | 12288 << -(43)) & ~0;
    private static long letterArgKeyA = decodeLetterArgKeyA(-2195224237645972000L);
    private static long letterArgKeyB = decodeLetterArgKeyB(2305843009213693952L);
    private static int fallbackIndex = decodeFallbackIndex(-536870912);
    private static long fallbackKey = decodeFallbackKey(-4501067246859665952L);
    private static int decryptedStringCount = decodeDecryptedStringCount(-1879048192);
    /**
     * 194 mod 32 is 2, so 36 >>> 2 = 9. The low two bits of 36 are zero, so 36 << 30 is 0. Nine
     * entries hold exactly the indices 0 to 8 that initializeStrings writes.
     */
    private static int encryptedStringCount = (36 >>> 194 | 36 << -(194)) & ~0;

    static {
        decryptedStrings = new String[decryptedStringCount];
        encryptedStrings = new String[encryptedStringCount];
        initialize();
    }

    /**
     * This shows the pattern every wrapper follows. Read the slot. If it is empty, link a call
     * site through the bootstrap and store it with keep, or store the LinkageError that linking
     * threw. Then invoke the stored target. The encoded opcode gives 184, so the target is static
     * with the descriptor (I)I. The two trailing constants fill generalBootstrap's last two
     * parameters.
     */
    private static int decodeRegisterFlag(int seed) {
        Linkage k = cells.get(0);
        if (k == null) {
            try {
                k = Linkage.keep(0, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -284767729, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", -2939625173023710016L, 0.15979034F), null);
            } catch (LinkageError e) {
                k = Linkage.keep(0, null, e);
            }
        }
        try {
            // The int cast and the int argument give the symbolic type (I)I, which must equal the
            // call site's type for invokeExact. Linkage.site has already checked that the target
            // has this type.
            return (int) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            // Linkage.pass rethrows whatever the target threw, unchanged, including checked
            // exceptions.
            throw Linkage.pass(t);
        }
    }

    /**
     * Every generalBootstrap-based wrapper goes through this handle. A reflective failure is
     * turned into a LinkageError by failure, so it is cached in slot 1 and thrown again by get on
     * every later call.
     */
    private static MethodHandle generalBootstrapHandle() {
        Linkage k = cells.get(1);
        if (k == null) {
            try {
                k = Linkage.keep(1, MethodHandles.lookup().findStatic(PlaceholderAPI.class, "generalBootstrap", generalBootstrapType()), null);
            } catch (ReflectiveOperationException r) {
                k = Linkage.keep(1, null, Linkage.failure(r));
            } catch (LinkageError e) {
                k = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) k.get();
    }

    private static MethodType generalBootstrapType() {
        // Nine parameters, in the same order as generalBootstrap's signature. findStatic needs an
        // exact type match.
        Class<?>[] parameterTypes = {MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    private static MethodType intToIntType() {
        // Call site type for the int-decoding wrappers. Linkage.site compares the linked target
        // against it.
        Class<?>[] parameterTypes = {int.class};
        return MethodType.methodType(int.class, parameterTypes);
    }

    /**
     * This follows the decodeRegisterFlag pattern in slot 2, linking a static (J)J target. Its
     * result is XORed with authorKeyB to give the author text key.
     */
    private static long decodeAuthorKeyA(long seed) {
        Linkage k = cells.get(2);
        if (k == null) {
            try {
                k = Linkage.keep(2, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 0.7218206F, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(2, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType longToLongType() {
        // Call site type for every long-decoding wrapper.
        Class<?>[] parameterTypes = {long.class};
        return MethodType.methodType(long.class, parameterTypes);
    }

    /**
     * Slot 3, with the same class, method and descriptor strings as slot 2. It is still linked and
     * cached separately.
     */
    private static long decodeAuthorKeyB(long seed) {
        Linkage k = cells.get(3);
        if (k == null) {
            try {
                k = Linkage.keep(3, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 74, 0.7120302747799018), null);
            } catch (LinkageError e) {
                k = Linkage.keep(3, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 4, a static (J)J target. Its result alone, with no second key, is the identifier text
     * key.
     */
    private static long decodeIdentifierKey(long seed) {
        Linkage k = cells.get(4);
        if (k == null) {
            try {
                k = Linkage.keep(4, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 1.7861952830161398, 0.5097504611193615), null);
            } catch (LinkageError e) {
                k = Linkage.keep(4, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int decodeNullPlayerBase(int seed) {
        Linkage k = cells.get(5);
        if (k == null) {
            try {
                k = Linkage.keep(5, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -284767729, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", 1062838910), null);
            } catch (LinkageError e) {
                k = Linkage.keep(5, null, e);
            }
        }
        try {
            return (int) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 6. Its result is the key for the null-player text.
     */
    private static long decodeNullPlayerKey(long seed) {
        Linkage k = cells.get(6);
        if (k == null) {
            try {
                k = Linkage.keep(6, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 14.61390956450099, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(6, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 7. Its result is the key for the text returned when the player has no points record.
     */
    private static long decodeNoPointsKey(long seed) {
        Linkage k = cells.get(7);
        if (k == null) {
            try {
                k = Linkage.keep(7, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", 1.1590654696738658), null);
            } catch (LinkageError e) {
                k = Linkage.keep(7, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int decodePointsArgIndex(int seed) {
        Linkage k = cells.get(8);
        if (k == null) {
            try {
                k = Linkage.keep(8, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -284767729, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", 1874596216), null);
            } catch (LinkageError e) {
                k = Linkage.keep(8, null, e);
            }
        }
        try {
            return (int) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 9. XORed with slot 10's result, it gives the key for the first argument text.
     */
    private static long decodePointsArgKeyA(long seed) {
        Linkage k = cells.get(9);
        if (k == null) {
            try {
                k = Linkage.keep(9, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 6.336046450781831, 1062587322), null);
            } catch (LinkageError e) {
                k = Linkage.keep(9, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 10, the second half of that XOR key.
     */
    private static long decodePointsArgKeyB(long seed) {
        Linkage k = cells.get(10);
        if (k == null) {
            try {
                k = Linkage.keep(10, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", 1.752916696919411), null);
            } catch (LinkageError e) {
                k = Linkage.keep(10, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 11. Together with slot 12 it gives the key for the zero-points text.
     */
    private static long decodeZeroKeyA(long seed) {
        Linkage k = cells.get(11);
        if (k == null) {
            try {
                k = Linkage.keep(11, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", -0.9679603338732236, 0.5048751454996903), null);
            } catch (LinkageError e) {
                k = Linkage.keep(11, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 12, the second half of the zero-points key.
     */
    private static long decodeZeroKeyB(long seed) {
        Linkage k = cells.get(12);
        if (k == null) {
            try {
                k = Linkage.keep(12, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", -2.2049277753604093, 119), null);
            } catch (LinkageError e) {
                k = Linkage.keep(12, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 13. Its result is the key for the DecimalFormat pattern at index 5.
     */
    private static long decodeFormatKey(long seed) {
        Linkage k = cells.get(13);
        if (k == null) {
            try {
                k = Linkage.keep(13, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 1059248771, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(13, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 14. Together with slot 15 it gives the key for the second argument text, at index 6.
     */
    private static long decodeLetterArgKeyA(long seed) {
        Linkage k = cells.get(14);
        if (k == null) {
            try {
                k = Linkage.keep(14, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 117, -1716405112395839001L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(14, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 15, the second half of that key.
     */
    private static long decodeLetterArgKeyB(long seed) {
        Linkage k = cells.get(15);
        if (k == null) {
            try {
                k = Linkage.keep(15, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", -2595550917959768319L, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(15, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int decodeFallbackIndex(int seed) {
        Linkage k = cells.get(16);
        if (k == null) {
            try {
                k = Linkage.keep(16, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -284767729, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 1050661102, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(16, null, e);
            }
        }
        try {
            return (int) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 17. Its result is the key for the fallback text.
     */
    private static long decodeFallbackKey(long seed) {
        Linkage k = cells.get(17);
        if (k == null) {
            try {
                k = Linkage.keep(17, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -284767729, "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 7.221888831496244, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(17, null, e);
            }
        }
        try {
            return (long) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 18. Its result sizes decryptedStrings, so every text index used must be below it.
     */
    private static int decodeDecryptedStringCount(int seed) {
        Linkage k = cells.get(18);
        if (k == null) {
            try {
                k = Linkage.keep(18, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -284767729, "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 1058689618, -3869180371782778421L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(18, null, e);
            }
        }
        try {
            return (int) ((CallSite) k.get()).getTarget().invokeExact(seed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 19 links a static no-argument void target and invokes it once, from the static block.
     * Any exception thrown from it leaves class initialization as an ExceptionInInitializerError.
     */
    private static void initialize() {
        Linkage k = cells.get(19);
        if (k == null) {
            try {
                k = Linkage.keep(19, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", voidType(), -284767729, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuYXBpLlBsYWNlaG9sZGVyQVBJ", "aW5pdGlhbGl6ZVN0cmluZ3M=", "()V", -1.804961489757592, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(19, null, e);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType voidType() {
        // A void type with no parameters, matching invokeExact() used as a statement.
        Class<?>[] parameterTypes = {};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * The opcode gives 182, so the String-returning getter is linked with findVirtual. The Object
     * receiver is cast to the resolved class on each call.
     */
    private static String versionString(Object descriptionFile) {
        Linkage k = cells.get(20);
        if (k == null) {
            try {
                k = Linkage.keep(20, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -284767743, "b3JnLmJ1a2tpdC5wbHVnaW4uUGx1Z2luRGVzY3JpcHRpb25GaWxl", "Z2V0VmVyc2lvbg==", "()Ljava/lang/String;", 0.12984657F, 16.347695825041658), null);
            } catch (LinkageError e) {
                k = Linkage.keep(20, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(descriptionFile);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToStringType() {
        // One Object parameter and a String result. It is shared by versionString, playerKey and
        // letterFormatter.
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * A virtual no-argument target whose descriptor returns PluginDescriptionFile. Its receiver is
     * the WorldPoints instance passed from getVersion.
     */
    private static PluginDescriptionFile pluginDescription(Object instance) {
        Linkage k = cells.get(21);
        if (k == null) {
            try {
                k = Linkage.keep(21, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToDescriptionType(), -284767743, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0RGVzY3JpcHRpb24=", "()Lorg/bukkit/plugin/PluginDescriptionFile;", "", 0.9897828F), null);
            } catch (LinkageError e) {
                k = Linkage.keep(21, null, e);
            }
        }
        try {
            return (PluginDescriptionFile) ((CallSite) k.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToDescriptionType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(PluginDescriptionFile.class, parameterTypes);
    }

    /**
     * A static no-argument target whose descriptor returns WorldPoints. It is linked once in slot
     * 22.
     */
    private static WorldPoints worldPointsInstance() {
        Linkage k = cells.get(22);
        if (k == null) {
            try {
                k = Linkage.keep(22, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", noArgsToWorldPointsType(), -284767729, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0SW5zdGFuY2U=", "()Lcom/brireza/worldpoints/WorldPoints;", 0.7083279F, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(22, null, e);
            }
        }
        try {
            return (WorldPoints) ((CallSite) k.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType noArgsToWorldPointsType() {
        Class<?>[] parameterTypes = {};
        return MethodType.methodType(WorldPoints.class, parameterTypes);
    }

    /**
     * Uses decryptBootstrap, so only lookup, an empty name and the type are passed. args[2] is
     * still the MethodType that Linkage.site checks.
     */
    private static String identifierString(int textIndex, long textKey) {
        Linkage k = cells.get(23);
        if (k == null) {
            try {
                k = Linkage.keep(23, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(23, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Like generalBootstrapHandle, but for decryptBootstrap in slot 24. It is shared by all seven
     * text wrappers.
     */
    private static MethodHandle decryptBootstrapHandle() {
        Linkage k = cells.get(24);
        if (k == null) {
            try {
                k = Linkage.keep(24, MethodHandles.lookup().findStatic(PlaceholderAPI.class, "decryptBootstrap", decryptBootstrapType()), null);
            } catch (ReflectiveOperationException r) {
                k = Linkage.keep(24, null, Linkage.failure(r));
            } catch (LinkageError e) {
                k = Linkage.keep(24, null, e);
            }
        }
        return (MethodHandle) k.get();
    }

    private static MethodType decryptBootstrapType() {
        // Three parameters, matching decryptBootstrap exactly, as findStatic requires.
        Class<?>[] parameterTypes = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    private static MethodType intLongToStringType() {
        // (int, long)String, the type of decryptString once decryptBootstrap has adapted it.
        Class<?>[] parameterTypes = {int.class, long.class};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Slot 25, text for a null player.
     */
    private static String nullPlayerString(int textIndex, long textKey) {
        Linkage k = cells.get(25);
        if (k == null) {
            try {
                k = Linkage.keep(25, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(25, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A virtual target: manager is the receiver and playerKey is the single String parameter, both
     * cast from Object at call time.
     */
    private static PlayerPoints lookupPlayerPoints(Object manager, Object playerKey) {
        Linkage k = cells.get(26);
        if (k == null) {
            try {
                k = Linkage.keep(26, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectsToPlayerPointsType(), -284767743, "Y29tLmJyaXJlemEud29ybGRwb2ludHMubWFuYWdlci5Qb2ludHNNYW5hZ2Vy", "Z2V0UGxheWVyUG9pbnRz", "(Ljava/lang/String;)Lcom/brireza/worldpoints/objects/PlayerPoints;", "", ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(26, null, e);
            }
        }
        try {
            return (PlayerPoints) ((CallSite) k.get()).getTarget().invokeExact(manager, playerKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectsToPlayerPointsType() {
        Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(PlayerPoints.class, parameterTypes);
    }

    /**
     * A static no-argument target returning PointsManager. onRequest calls it on every request,
     * but it is linked only once.
     */
    private static PointsManager pointsManager() {
        Linkage k = cells.get(27);
        if (k == null) {
            try {
                k = Linkage.keep(27, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", noArgsToPointsManagerType(), -284767729, "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0UG9pbnRzTWFuYWdlcg==", "()Lcom/brireza/worldpoints/manager/PointsManager;", 0.8626683F, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(27, null, e);
            }
        }
        try {
            return (PointsManager) ((CallSite) k.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType noArgsToPointsManagerType() {
        Class<?>[] parameterTypes = {};
        return MethodType.methodType(PointsManager.class, parameterTypes);
    }

    /**
     * The encoded opcode gives 185, not 184, so findVirtual resolves a no-argument String getter
     * on the player.
     */
    private static String playerKey(Object player) {
        Linkage k = cells.get(28);
        if (k == null) {
            try {
                k = Linkage.keep(28, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -284767730, "b3JnLmJ1a2tpdC5PZmZsaW5lUGxheWVy", "Z2V0TmFtZQ==", "()Ljava/lang/String;", "", 68), null);
            } catch (LinkageError e) {
                k = Linkage.keep(28, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(player);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 29, text for a player with no points record.
     */
    private static String noPointsString(int textIndex, long textKey) {
        Linkage k = cells.get(29);
        if (k == null) {
            try {
                k = Linkage.keep(29, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(29, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * actual becomes the receiver and expected the argument, so a null actual throws
     * NullPointerException before any comparison.
     */
    private static boolean argumentMatches(Object actual, Object expected) {
        Linkage k = cells.get(30);
        if (k == null) {
            try {
                k = Linkage.keep(30, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectsToBooleanType(), -284767743, "amF2YS5sYW5nLlN0cmluZw==", "ZXF1YWxzSWdub3JlQ2FzZQ==", "(Ljava/lang/String;)Z", "", -896550150), null);
            } catch (LinkageError e) {
                k = Linkage.keep(30, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) k.get()).getTarget().invokeExact(actual, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectsToBooleanType() {
        // Two Object parameters and a boolean result, for the two argument-matching wrappers.
        Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameterTypes);
    }

    /**
     * Slot 31, the first argument text that onRequest compares params against.
     */
    private static String pointsArgString(int textIndex, long textKey) {
        Linkage k = cells.get(31);
        if (k == null) {
            try {
                k = Linkage.keep(31, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(31, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A virtual ()D getter on the points record, used only for the sign test in onRequest.
     */
    private static double pointsValue(Object points) {
        Linkage k = cells.get(32);
        if (k == null) {
            try {
                k = Linkage.keep(32, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToDoubleType(), -284767743, "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0UG9pbnRz", "()D", 1057266948, 0.52466804F), null);
            } catch (LinkageError e) {
                k = Linkage.keep(32, null, e);
            }
        }
        try {
            return (double) ((CallSite) k.get()).getTarget().invokeExact(points);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToDoubleType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(double.class, parameterTypes);
    }

    /**
     * Slot 33, text for amounts of zero or below.
     */
    private static String zeroString(int textIndex, long textKey) {
        Linkage k = cells.get(33);
        if (k == null) {
            try {
                k = Linkage.keep(33, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(33, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * formatter is the receiver of a virtual (double)String method, and amount is passed as a
     * primitive double.
     */
    private static String formatPoints(Object formatter, double amount) {
        Linkage k = cells.get(34);
        if (k == null) {
            try {
                k = Linkage.keep(34, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectDoubleToStringType(), -284767743, "amF2YS50ZXh0LkRlY2ltYWxGb3JtYXQ=", "Zm9ybWF0", "(D)Ljava/lang/String;", "", 0.27803653F), null);
            } catch (LinkageError e) {
                k = Linkage.keep(34, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(formatter, amount);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectDoubleToStringType() {
        Class<?>[] parameterTypes = {Object.class, double.class};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Slot 35, the pattern handed to the DecimalFormat constructor. An invalid pattern makes that
     * constructor throw IllegalArgumentException.
     */
    private static String formatPattern(int textIndex, long textKey) {
        Linkage k = cells.get(35);
        if (k == null) {
            try {
                k = Linkage.keep(35, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(35, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses the same class, method and descriptor strings as pointsValue, but a separate slot (36).
     * It is linked independently.
     */
    private static double pointsAmount(Object points) {
        Linkage k = cells.get(36);
        if (k == null) {
            try {
                k = Linkage.keep(36, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToDoubleType(), -284767743, "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0UG9pbnRz", "()D", "", -1852316723515808559L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(36, null, e);
            }
        }
        try {
            return (double) ((CallSite) k.get()).getTarget().invokeExact(points);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Same target strings as argumentMatches, cached separately in slot 37.
     */
    private static boolean letterArgumentMatches(Object actual, Object expected) {
        Linkage k = cells.get(37);
        if (k == null) {
            try {
                k = Linkage.keep(37, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectsToBooleanType(), -284767743, "amF2YS5sYW5nLlN0cmluZw==", "ZXF1YWxzSWdub3JlQ2FzZQ==", "(Ljava/lang/String;)Z", 10.283131549802816, 1775790444978866288L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(37, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) k.get()).getTarget().invokeExact(actual, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 38, the second argument text compared against params.
     */
    private static String letterArgString(int textIndex, long textKey) {
        Linkage k = cells.get(38);
        if (k == null) {
            try {
                k = Linkage.keep(38, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(38, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A static target taking Object and returning String. It receives the boxed Double from
     * boxDouble.
     */
    private static String letterFormatter(Object points) {
        Linkage k = cells.get(39);
        if (k == null) {
            try {
                k = Linkage.keep(39, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -284767729, "Y29tLmJyaXJlemEud29ybGRwb2ludHMudXRpbHMuVXRpbHM=", "bGV0dGVyRm9ybWF0dGVy", "(Ljava/lang/Object;)Ljava/lang/String;", "", 3548444952542698223L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(39, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(points);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A static (D)Double target. Its result is the boxed value passed on to letterFormatter.
     */
    private static Double boxDouble(double value) {
        Linkage k = cells.get(40);
        if (k == null) {
            try {
                k = Linkage.keep(40, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", doubleToDoubleObjectType(), -284767729, "amF2YS5sYW5nLkRvdWJsZQ==", "dmFsdWVPZg==", "(D)Ljava/lang/Double;", 6.4182460451023715, ""), null);
            } catch (LinkageError e) {
                k = Linkage.keep(40, null, e);
            }
        }
        try {
            return (Double) ((CallSite) k.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType doubleToDoubleObjectType() {
        Class<?>[] parameterTypes = {double.class};
        return MethodType.methodType(Double.class, parameterTypes);
    }

    /**
     * The third independent call site for the same points getter, in slot 41.
     */
    private static double pointsAsDouble(Object points) {
        Linkage k = cells.get(41);
        if (k == null) {
            try {
                k = Linkage.keep(41, Linkage.site(generalBootstrapHandle(), MethodHandles.lookup(), "", objectToDoubleType(), -284767743, "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0UG9pbnRz", "()D", -0.9828014154709249, -1987722889459171637L), null);
            } catch (LinkageError e) {
                k = Linkage.keep(41, null, e);
            }
        }
        try {
            return (double) ((CallSite) k.get()).getTarget().invokeExact(points);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 42, returned when params matches neither argument text.
     */
    private static String fallbackString(int textIndex, long textKey) {
        Linkage k = cells.get(42);
        if (k == null) {
            try {
                k = Linkage.keep(42, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(42, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 43, the author text. Its key is the XOR of slots 2 and 3.
     */
    private static String authorString(int textIndex, long textKey) {
        Linkage k = cells.get(43);
        if (k == null) {
            try {
                k = Linkage.keep(43, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()), null);
            } catch (LinkageError e) {
                k = Linkage.keep(43, null, e);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(textIndex, textKey);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * A slot holds either a linked value or the LinkageError that linking threw, never both.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill the slot. Re-reading the slot means racing
         * threads all use that one stored Linkage, even if it holds an error while this thread
         * linked successfully.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        Object get() {
            // A cached error is thrown again on every call, so linking is never retried for that
            // slot.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args[0] to args[2] are the lookup, the name and the call site type, and any further
         * arguments go to the bootstrap as Objects. Primitive constants are boxed by varargs.
         */
        static Object site(MethodHandle handle, Object... args) {
            try {
                Object value = handle.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Requiring an exact type match keeps each wrapper's invokeExact from failing with
                // a type error later.
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * The handle must take at least two parameters and start with a Lookup. Its result is
         * passed through an identity handle for the class in args[2], so a result of the wrong
         * type fails there.
         */
        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2
                        || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps reflective exceptions to linkage errors. If the cause is already a LinkageError, it
         * is returned as is. Otherwise later checks override earlier ones: a NoSuchMethodException
         * becomes a NoSuchMethodError with the same message, and an unmatched type stays
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError e = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                e = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(cause.getMessage());
            }
            // The cause is the reflective exception itself, or its own cause when it has one.
            e.initCause(cause.getCause() == null ? cause : cause.getCause());
            return e;
        }

        /**
         * Same erased-cast rethrow as rethrow. Wrappers use it to pass target failures on without
         * wrapping them.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

}
