/*
 * Formats values with a letter suffix and translates color codes. Most library calls go through
 * small private wrappers that each link a method handle on first use and cache the result, and the
 * strings letterFormatter relies on are stored as DES ciphertext. The static block first derives
 * indices and keys into static fields, then allocates the plain and cipher string tables and fills
 * the cipher table, and only then loads formats, because that load already needs a decrypted
 * string. Each wrapper owns one slot in Linkage.cells, and string wrappers link to decrypt, which
 * decodes one Base64 entry and caches the plain text per index.
 */
package com.brireza.worldpoints.utils;

import com.brireza.worldpoints.WorldPoints;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.text.DecimalFormat;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * All state lives in static fields that are set once by the static initializer or filled lazily by
 * the caches, so the class is used without instances.
 */
public class Utils {

    /**
     * Suffix strings indexed by the number of pieces splitText returns in letterFormatter. They
     * are copied once at class load from the list obtained through getConfig and listOf, and the
     * field is public, so other code can read or replace the array.
     */
    public static String[] formats;

    /**
     * Plain-text cache that parallels encryptedStrings. A null entry means that index has not been
     * decrypted yet, and decrypt fills it on the first request.
     */
    private static String[] decryptedStrings;

    /**
     * Base64 ciphertext for each index, written by initEncryptedStrings; decrypt reads an entry
     * only when the matching plain-text entry is still null.
     */
    private static String[] encryptedStrings;

    /**
     * Seed that initEncryptedStrings assigns and XORs with a fixed constant to derive its key
     * bytes; it holds no value until that method runs.
     */
    private static long keyLong;

    /**
     * Index of the DecimalFormat pattern text. It evaluates to 0, because every shift of zero is
     * zero.
     */
    private static int patternIndex;

    /**
     * Key passed to decrypt together with patternIndex, produced at class load by
     * decodePatternKey.
     */
    private static long patternKey;

    /**
     * Index of the text that letterFormatter replaces in the freshly formatted number; its value
     * comes from decodeSeparatorIndex.
     */
    private static int separatorIndex;

    /**
     * First half of a key pair: letterFormatter passes separatorKeyA ^ separatorKeyB to decrypt on
     * each call, so neither field alone is the key.
     */
    private static long separatorKeyA;

    /**
     * Second half of the separator pair, combined by XOR at the call site rather than stored
     * combined.
     */
    private static long separatorKeyB;

    /**
     * Index of the replacement text. Int shifts keep only the low five bits of the count, so 4096
     * >>> 43 | 4096 << -43 shifts by 11 and 21, giving 2 | 0 = 2.
     */
    private static int unitIndex;

    /**
     * Key that goes with unitIndex; unlike the paired keys, it is passed to decrypt directly.
     */
    private static long unitKey;

    /**
     * Index of the search text. 12582912 is 3 × 2^22, and shifting by 22 and by 10 gives 3 | 0 =
     * 3, because the left shift pushes all bits past bit 31.
     */
    private static int needleIndex;

    /**
     * First half of the search-text key, paired by XOR with needleKeyB in letterFormatter.
     */
    private static long needleKeyA;

    /**
     * Second half of the search-text key pair.
     */
    private static long needleKeyB;

    /**
     * Index of the split text. 16384 is 2^14, and shifting by 12 and by 20 gives 4 | 0 = 4.
     */
    private static int splitIndex;

    /**
     * Evaluates to -1 (-1 >>> 16 | -1 << 16 sets all 32 bits), so splitIndex & splitMask is still
     * 4.
     */
    private static int splitMask;

    /**
     * Key passed to decrypt with the masked split index.
     */
    private static long splitKey;

    /**
     * Sentinel compared with the unboxed search result: -1 >>> 30 | -1 << 2 is 3 | -4, which is
     * -1.
     */
    private static int notFound;

    /**
     * Begin index passed to substringOf in letterFormatter; its value comes from decodeStartIndex.
     */
    private static int startIndex;

    /**
     * Added to the found position to form the end index passed to substringOf. With a match at 3
     * and an offsetBase of 2, the end index would be 5.
     */
    private static int offsetBase;

    /**
     * Index of the text that the final replacement in letterFormatter searches for.
     */
    private static int prefixIndex;

    /**
     * First half of the prefix key pair, combined with prefixKeyB by XOR when decodePrefix is
     * called.
     */
    private static long prefixKeyA;

    /**
     * Second half of the prefix key pair.
     */
    private static long prefixKeyB;

    /**
     * Index of the text that replaces the prefix text in letterFormatter's assembled result.
     */
    private static int joinIndex;

    /**
     * First half of the join key pair, combined with joinKeyB by XOR when decodeJoin is called.
     */
    private static long joinKeyA;

    /**
     * Second half of the join key pair.
     */
    private static long joinKeyB;

    /**
     * 9961472 is 38 × 2^18, so rotating right by 18 (the left shift by 14 overflows to 0) gives
     * 38, which c casts to a char.
     */
    private static int colorCodeChar;

    /**
     * Size of decryptedStrings: 16 >>> 1 | 16 << 31 is 8 | 0 = 8.
     */
    private static int decryptedCount;

    /**
     * Size of encryptedStrings: 64 >>> 3 | 64 << 29 is 8 | 0 = 8, which matches the indices 0 to 7
     * that initEncryptedStrings writes. Any other index makes decrypt throw
     * ArrayIndexOutOfBoundsException, which is rethrown unchanged.
     */
    private static int encryptedCount;

    /**
     * Index of the text that listOf receives as its path argument, masked with formatsMask before
     * use.
     */
    private static int formatsIndex;

    /**
     * Evaluates to -1 (-1 >>> 12 | -1 << 20 sets every bit), so masking leaves formatsIndex
     * unchanged.
     */
    private static int formatsMask;

    /**
     * Key decrypt uses for the formats path text.
     */
    private static long formatsKey;

    /**
     * Evaluates to 0 and sets the length of the template array handed to toArray.
     */
    private static int formatsCount;

    /**
     * bootstrap XORs each encoded opcode with this value and keeps the low byte. 1964800110 is
     * 7675000 × 256 + 110, so only 110 matters for the inputs used here, whose higher bytes match.
     */
    private static int opcodeMask = 1964800110;

    /**
     * Decoded opcode value that makes bootstrap use findStatic; any other value selects
     * findVirtual.
     */
    private static int invokeStaticOpcode = 184;

    static {
        // Expressions of the form x >>> n | x << -n rotate an int right by n mod 32. The other
        // values come from wrapper calls, and the first call to each wrapper also links its slot.
        patternIndex = (0 >>> 184 | 0 << ~184 + 1) & ~0;
        patternKey = decodePatternKey(1352491434315911828L);

        // A LinkageError from any wrapper here escapes the static block, so Utils fails to
        // initialize and later uses of the class throw NoClassDefFoundError.
        separatorIndex = decodeSeparatorIndex(Integer.MIN_VALUE);
        separatorKeyA = decodeSeparatorKeyA(-7006189474083728748L);
        separatorKeyB = decodeSeparatorKeyB(-8358680908399640576L);

        unitIndex = 4096 >>> 43 | 4096 << -43;
        unitKey = decodeUnitKey(1352491434315911828L);

        needleIndex = 12582912 >>> 54 | 12582912 << -54;
        needleKeyA = decodeNeedleKeyA(-7006189474083728748L);
        needleKeyB = decodeNeedleKeyB(-8358680908399640576L);

        splitIndex = 16384 >>> 108 | 16384 << -108;
        splitMask = -1 >>> 48 | -1 << -48;
        splitKey = decodeSplitKey(1352491434315911828L);

        notFound = -1 >>> 158 | -1 << -158;
        startIndex = decodeStartIndex(0);
        offsetBase = decodeOffsetBase(1073741824);

        prefixIndex = decodePrefixIndex(-1610612736);
        prefixKeyA = decodePrefixKeyA(-7006189474083728748L);
        prefixKeyB = decodePrefixKeyB(-8358680908399640576L);

        joinIndex = decodeJoinIndex(1610612736);
        joinKeyA = decodeJoinKeyA(-7006189474083728748L);
        joinKeyB = decodeJoinKeyB(-8358680908399640576L);

        colorCodeChar = 9961472 >>> 178 | 9961472 << -178;

        decryptedCount = 16 >>> 225 | 16 << -225;
        encryptedCount = 64 >>> 67 | 64 << -67;

        formatsIndex = decodeFormatsIndex(-536870912);
        formatsMask = -1 >>> 76 | -1 << -76;
        formatsKey = decodeFormatsKey(1352491434315911828L);

        formatsCount = 0 >>> 28 | 0 << -28;

        // Both tables must exist before callInitEncryptedStrings runs and before any decrypt call,
        // because decrypt indexes both of them.
        decryptedStrings = new String[decryptedCount];
        encryptedStrings = new String[encryptedCount];
        // Runs initEncryptedStrings through a statically linked slot. It has to finish before the
        // next statement, whose decodeFormatsEntry call reaches decrypt and reads
        // encryptedStrings.
        callInitEncryptedStrings();

        // Chains getPlugin, getConfig on the result, listOf with a decrypted path, and toArray
        // with a zero-length String[] template. The result is cast to String[], so a null or
        // failure at any step, or a non-String[] result, aborts class initialization.
        formats = (String[]) toArray(listOf(getConfig(getPlugin()),
                decodeFormatsEntry(formatsIndex & formatsMask, formatsKey)), new String[formatsCount]);
    }

    public static String letterFormatter(Object value) {
        // Each call builds a new DecimalFormat from the cached pattern text, formats value through
        // the linked target, then replaces the decrypted separator text with the decrypted unit
        // text in that output.
        String formattedValue = replaceText(formatNumber(
                new DecimalFormat(decodePattern(
                        patternIndex,
                        patternKey
                )),
                value
        ), decodeSeparator(
                separatorIndex,
                separatorKeyA ^ separatorKeyB
        ), decodeUnit(
                unitIndex,
                unitKey
        ));
        // The int search result is boxed through a static (I)Integer target and read back later by
        // unboxValue and unboxIndex.
        Integer boxIndexResult = boxIndex(indexOfText(formattedValue, decodeNeedle(
                needleIndex,
                needleKeyA ^ needleKeyB
        )));
        // Only the number of pieces from splitText is kept. It selects the suffix in formats, so a
        // count at or above formats.length throws ArrayIndexOutOfBoundsException.
        Integer boxLengthResult = boxLength(splitText(formattedValue, decodeSplit(
                splitIndex & splitMask,
                splitKey
        )).length);
        // When the search result equals notFound (-1), the formatted text is returned as it is.
        // Otherwise, the slice from startIndex to position + offsetBase goes into a new
        // StringBuilder, formats[count] is appended, and in the built string the decrypted prefix
        // text is replaced by the decrypted join text.
        return unboxValue(boxIndexResult) == notFound ? formattedValue : replaceInResult(toStringOf(appendLetter(
                appendNumber(new StringBuilder(), substringOf(formattedValue, startIndex, unboxIndex(boxIndexResult) + offsetBase)),
                formats[unboxLength(boxLengthResult)]
        )), decodePrefix(
                prefixIndex,
                prefixKeyA ^ prefixKeyB
        ), decodeJoin(
                joinIndex,
                joinKeyA ^ joinKeyB
        ));
    }

    public static String c(String value) {
        // The char argument is 38, from colorCodeChar. The call goes to the static target linked
        // in slot 47, and its result is returned unchanged.
        return translateColorCodes((char) colorCodeChar, value);
    }

    // Bootstrap that links call sites to the string decryption method.
    private static Object createCallSite(MethodHandles.Lookup lookup, String dynamicName, MethodType methodType) {
        // Every string slot uses this method. It resolves decrypt as (int,long)String and adapts
        // it to the requested type, so the target type passes the check in Linkage.site.
        // dynamicName is used only in the error message.
        try {
            return new MutableCallSite(lookup.findStatic(Utils.class, "decrypt",
                    MethodType.fromMethodDescriptorString("(IJ)Ljava/lang/String;", Utils.class.getClassLoader()))
                    .asType(methodType));
        } catch (Exception exception) {
            // Any lookup or adaptation failure becomes a RuntimeException naming the requested
            // type, and Linkage.site then wraps it in a BootstrapMethodError.
            throw new RuntimeException("" + dynamicName + "" + methodType.toString(), exception);
        }
    }

    // Decrypts the string in the given slot once and caches it.
    private static String decrypt(int id, long key) {
        try {
            // Two fixed XORs turn the caller's value into the DES key seed, so a caller must pass
            // the seed XOR 0x31 XOR the second constant; XOR undoes itself.
            key ^= 0x31L;
            key ^= 0xde789d1df2677d1eL;
            // The key matters only on the first call for an index. Later calls return the cached
            // text even if a different key is passed.
            if (decryptedStrings[id] == null) {
                Cipher cipher;
                SecretKeyFactory secretKeyFactory;
                try {
                    cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    secretKeyFactory = SecretKeyFactory.getInstance("DES");
                } catch (Exception exception) {
                    throw new RuntimeException("");
                }
                byte[] keyBytes = new byte[8];
                // Splits the 64-bit key into eight bytes, most significant first. Byte i is (key
                // << 8i) >>> 56, so byte 0 holds bits 63 to 56 and byte 7 holds bits 7 to 0.
                keyBytes[0] = (byte)(key >>> 56);
                for (int i = 1; i < 8; i++)
                    keyBytes[i] = (byte)(key << i * 8 >>> 56);
                // DESKeySpec takes the first eight bytes. DES treats the low bit of each byte as
                // parity, so keys that differ only in those bits decrypt alike.
                DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
                SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
                byte[] iv = new byte[8];
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
                // Invalid Base64 throws IllegalArgumentException, and a wrong key typically causes
                // a BadPaddingException in doFinal; both leave through rethrow unwrapped.
                byte[] encryptedBytes = Base64.getDecoder().decode(encryptedStrings[id]);
                // new String(byte[]) decodes with the JVM's default charset, so non-ASCII plain
                // text depends on that setting.
                decryptedStrings[id] = new String(cipher.doFinal(encryptedBytes));
            }
            return decryptedStrings[id];
        } catch (Throwable thrown) {
            // Checked exceptions such as GeneralSecurityException leave here without being
            // declared or wrapped.
            throw rethrow(thrown);
        }
    }

    private static void initEncryptedStrings() {
        try {
            // keyLong gets its value only here, so it stays 0 until the static block has called
            // this method.
            keyLong = 2974931074179703673L;
            long key = keyLong ^ 0xde789d1df2677d1eL;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte)(key >>> 56);
            for (int i = 1; i < 8; i++)
                keyBytes[i] = (byte)(key << i * 8 >>> 56);
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            byte[] iv = new byte[8];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            int count = 1;
            for (int index = 0; index < count; index++) {
                switch (index) {
                    case 0:
                        // Fills slots 0 to 7, the full length of encryptedStrings, so every index
                        // letterFormatter and the static block use has ciphertext once this runs.
                        encryptedStrings[0] = "SmL7FPSJ81s=";
                        encryptedStrings[1] = "X8sGeB64Oks=";
                        encryptedStrings[2] = "yHSvoAeGMxc=";
                        encryptedStrings[3] = "yHSvoAeGMxc=";
                        encryptedStrings[4] = "V3G8WSRhP/o=";
                        encryptedStrings[5] = "ZQwvXdkno4w=";
                        encryptedStrings[6] = "Wja+lwgDkR4=";
                        encryptedStrings[7] = "QbwBgGgmcFs=";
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
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves unwrapped and makes the static block, and with
            // it class initialization, fail.
            throw rethrow(thrown);
        }
    }

    // Links a call site to a static or virtual method whose owner and name are base64 encoded.
    public static Object bootstrap(MethodHandles.Lookup caller, String invocationName, MethodType invocationType, Object encodedOpcode, Object encodedClassName, Object encodedMethodName, Object methodDescriptor, Object unused1, Object unused2, Object unused3, Object unused4) throws Exception {
        // XOR with opcodeMask and & 0xFF keep only the low byte. 1964800214 gives 214 ^ 110 = 184,
        // 1964800215 gives 185, and 1964800216 gives 182, because their higher bytes match
        // opcodeMask.
        int opcode = (((Integer) encodedOpcode).intValue() ^ opcodeMask) & 0xFF;

        // Class.forName loads and initializes the owner class through this class's loader. The
        // descriptor is resolved with the owner's loader, so its parameter types must be visible
        // there.
        Class<?> invocationClass = Class.forName(new String(DatatypeConverter.parseBase64Binary((String) encodedClassName)));
        MethodType methodType = MethodType.fromMethodDescriptorString((String) methodDescriptor, invocationClass.getClassLoader());
        MethodHandle resolvedMethod;

        // 184 links a static method. Any other value, such as 182 or 185, links a virtual method,
        // whose receiver becomes the first parameter of the handle.
        if (opcode == invokeStaticOpcode)
            resolvedMethod = caller.findStatic(invocationClass, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodType);
        else
            resolvedMethod = caller.findVirtual(invocationClass, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodType);

        // asType fits the handle to invocationType and inserts casts where a wrapper declared
        // Object, so an argument or receiver of the wrong class throws ClassCastException when
        // called, not here.
        return new MutableCallSite(resolvedMethod.asType(invocationType));
    }

    /**
     * The cast to T is erased, so the throwable leaves unchanged, checked or not. The
     * RuntimeException return type lets callers write throw rethrow(t), so the compiler treats the
     * branch as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Links a (long)long target statically in slot 0 on first use. Later calls reuse the cached
     * call site.
     */
    private static long decodePatternKey(long p0) {
        Linkage linked = Linkage.cells.get(0);
        // A null cell means not yet linked. Two threads may both link, but keep stores only the
        // first result and both then use it.
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", 1.2168650414104472, 1061682164,
                        107), null);
            } catch (LinkageError error) {
                // Link errors, including the BootstrapMethodError that Linkage.site raises, are
                // cached, so every later call rethrows the same error without linking again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to equal the target type, hence the long
            // argument and the cast of the result. Linkage.site has already checked the target
            // type.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            // Exceptions thrown by the target reach the caller unchanged.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Handle to bootstrap, shared by every wrapper that does not resolve to decrypt. A reflective
     * lookup failure is converted by Linkage.failure and stored in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Utils.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Rethrows the cached error on each call. Callers catch it as a LinkageError and store it
        // in their own slots as well.
        return (MethodHandle) linked.get();
    }

    /**
     * Must match bootstrap's signature exactly (Lookup, String, MethodType, then eight Object
     * parameters, returning Object), or findStatic throws NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class,
                Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (long)long, the call type of each long key wrapper and the type Linkage.site compares the
     * linked target against.
     */
    private static MethodType longType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 2. Same scheme as decodePatternKey, with a statically linked (int)int target; its
     * result becomes separatorIndex.
     */
    private static int decodeSeparatorIndex(int p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", -737933810,
                        "", 1062727112, 561207314),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (int)int, used by every int-valued index wrapper.
     */
    private static MethodType intType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 3. Statically linked (long)long target; its result is stored as separatorKeyA and later
     * XORed with separatorKeyB.
     */
    private static long decodeSeparatorKeyA(long p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 46, 1043110780,
                        "", 74), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 4. Produces separatorKeyB from its own (long)long target; the XOR with separatorKeyA
     * happens in letterFormatter.
     */
    private static long decodeSeparatorKeyB(long p0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 104, 1054119214, -5651507772522684507L,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 5. Its result is used directly as unitKey, with no second half.
     */
    private static long decodeUnitKey(long p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 824998151, -6545928991446131403L,
                        "", 0.5424372646091786), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6. First half of the search-text key, linked statically like the other long wrappers.
     */
    private static long decodeNeedleKeyA(long p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", -1070751662686839282L, 0.9392150430572175, 101,
                        9.474452994753085), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7. Second half of the search-text key; the trailing static arguments are passed to
     * bootstrap, which does not read them.
     */
    private static long decodeNeedleKeyB(long p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", "", "",
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 8. Produces splitKey, which is passed to decodeSplit unchanged.
     */
    private static long decodeSplitKey(long p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 1051858936, 0.8646182F, -0.9277309838899526,
                        287722406), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9. (int)int target whose result at class load becomes the begin index for substringOf.
     */
    private static int decodeStartIndex(int p0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 6517537180849784676L, "",
                        7250351430628359023L, -0.821508602574274), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 10. Produces offsetBase, which letterFormatter adds to the found position.
     */
    private static int decodeOffsetBase(int p0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", "", "",
                        4899819431276498896L), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11. Turns its input into prefixIndex at class load.
     */
    private static int decodePrefixIndex(int p0) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 56, -1.7032307929021022, -476561455,
                        -620177741), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12. First half of the prefix key pair.
     */
    private static long decodePrefixKeyA(long p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 0.07153493F, "", 68, 0.18828845F),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13. Second half of the prefix key pair.
     */
    private static long decodePrefixKeyB(long p0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", "",
                        "", 16.754812293811973), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14. Produces joinIndex from its int input.
     */
    private static int decodeJoinIndex(int p0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 50459447, 17, "", 1113970877),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15. First half of the join key pair.
     */
    private static long decodeJoinKeyA(long p0) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 0.043594837F, "", "",
                        0.22020012F), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16. Second half of the join key pair.
     */
    private static long decodeJoinKeyB(long p0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 1265259292, 1987221333432772957L,
                        -0.18310650028704012, -4233795667473217327L), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 17. Produces formatsIndex, which the static block masks and passes to
     * decodeFormatsEntry.
     */
    private static int decodeFormatsIndex(int p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 0.65224135F, 1064836270, 1729950149,
                        2031204966), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18. Produces formatsKey for the same decrypt call.
     */
    private static long decodeFormatsKey(long p0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType(), 1964800214,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 12.56299978998285, 21, -8252614515753499332L,
                        13.198887433493873), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 19. Links a static ()V target and invokes it. Its one caller is the static block, which
     * relies on it finishing before any decrypt call.
     */
    private static void callInitEncryptedStrings() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), 1964800214,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMudXRpbHMuVXRpbHM=", "aW5pdEVuY3J5cHRlZFN0cmluZ3M=", "()V",
                        "", -3840180318525005834L, 1058339088, 51), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * ()V call type for the no-argument, no-result slot.
     */
    private static MethodType voidType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 20. Opcode 1964800215 decodes to 185, so the target is virtual and collection is its
     * receiver; the ([Object)[Object descriptor is adapted to (Object, Object[])Object[].
     */
    private static Object[] toArray(Object collection, Object[] template) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toArrayType(), 1964800215,
                        "amF2YS51dGlsLkxpc3Q=", "dG9BcnJheQ==", "([Ljava/lang/Object;)[Ljava/lang/Object;",
                        -3907132691556920356L, -870087977, 0.6028266F,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Object[]) ((CallSite) linked.get()).getTarget().invokeExact(collection, template);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object[])Object[], the adapted type for toArray.
     */
    private static MethodType toArrayType() {
        Class<?>[] parameters = {Object.class, Object[].class};
        return MethodType.methodType(Object[].class, parameters);
    }

    /**
     * Slot 21. Virtual target (182) with descriptor (String)List, called on config. The adapted
     * handle casts path to String, so a non-String path throws ClassCastException.
     */
    private static List listOf(Object config, Object path) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(), 1964800216,
                        "b3JnLmJ1a2tpdC5jb25maWd1cmF0aW9uLmZpbGUuRmlsZUNvbmZpZ3VyYXRpb24=", "Z2V0U3RyaW5nTGlzdA==",
                        "(Ljava/lang/String;)Ljava/util/List;", -2052084617, 100344135, "",
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(config, path);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)List, the adapted type for listOf.
     */
    private static MethodType listType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Slot 22. Virtual, no-argument target returning FileConfiguration. A null plugin makes the
     * invocation throw NullPointerException.
     */
    private static FileConfiguration getConfig(Object plugin) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configType(), 1964800216,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0Q29uZmln",
                        "()Lorg/bukkit/configuration/file/FileConfiguration;", 1060691967, 14.927180520388013,
                        "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (FileConfiguration) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)FileConfiguration, where the Object is the receiver of the virtual target.
     */
    private static MethodType configType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(FileConfiguration.class, parameters);
    }

    /**
     * Slot 23. Static, no-argument target returning WorldPoints. It runs during Utils
     * initialization, and a null result makes the following getConfig call throw
     * NullPointerException.
     */
    private static WorldPoints getPlugin() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pluginType(), 1964800214,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0SW5zdGFuY2U=",
                        "()Lcom/brireza/worldpoints/WorldPoints;", 13, 9, 1051058902,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (WorldPoints) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * ()WorldPoints, the call type for getPlugin.
     */
    private static MethodType pluginType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(WorldPoints.class, parameters);
    }

    /**
     * Slot 24 links through decryptBootstrapHandle rather than bootstrapHandle, so its target is
     * decrypt. The static block calls it after initEncryptedStrings has run.
     */
    private static String decodeFormatsEntry(int i, long l) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 25 caches the handle to createCallSite for the eight string wrappers (slots 24, 28, 29,
     * 30, 33, 36, 45 and 46). A lookup failure is cached here and then in each of those slots.
     */
    private static MethodHandle decryptBootstrapHandle() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, MethodHandles.lookup().findStatic(Utils.class, "createCallSite", decryptBootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(25, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Three parameters only: the string wrappers pass lookup, name and type and no static
     * arguments, so invokeWithArguments supplies exactly these.
     */
    private static MethodType decryptBootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (int,long)String equals decrypt's own type, so the asType call in createCallSite leaves the
     * handle as it is.
     */
    private static MethodType decryptType() {
        Class<?>[] parameters = {int.class, long.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 26. Virtual target (182) on text, with two CharSequence arguments; the adapted handle
     * casts all three Object arguments.
     */
    private static String replaceText(Object text, Object target, Object replacement) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectStringType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZw==", "cmVwbGFjZQ==",
                        "(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Ljava/lang/String;", "",
                        "", -7652532768321075512L, 1057245200), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Three Object parameters returning String; both replacement wrappers use this type.
     */
    private static MethodType threeObjectStringType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 27. Virtual target on format, the DecimalFormat letterFormatter builds, with value
     * passed as an Object.
     */
    private static String formatNumber(Object format, Object value) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectStringType(), 1964800216,
                        "amF2YS50ZXh0LkRlY2ltYWxGb3JtYXQ=", "Zm9ybWF0", "(Ljava/lang/Object;)Ljava/lang/String;",
                        6.865161056226126, -6983418195123533538L, 0.15264472870526263, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(format, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)String, the type of formatNumber.
     */
    private static MethodType twoObjectStringType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 28. Decrypts the pattern text. The plain text is cached in decryptedStrings, but
     * letterFormatter still builds a new DecimalFormat on every call.
     */
    private static String decodePattern(int i, long l) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 29. Receives the XOR of the separator pair as its key.
     */
    private static String decodeSeparator(int i, long l) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 30. Decrypts the replacement text with unitKey.
     */
    private static String decodeUnit(int i, long l) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 31. Static (I)Integer target that boxes the search position.
     */
    private static Integer boxIndex(int value) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "dmFsdWVPZg==", "(I)Ljava/lang/Integer;", "",
                        0.0924291F, 1062357199, 0.38863063F), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (int)Integer, shared by both boxing wrappers.
     */
    private static MethodType boxIntType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Slot 32. Virtual target with descriptor (String)I; the handle casts text to the owner type
     * and needle to String.
     */
    private static int indexOfText(Object text, Object needle) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectIntType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZw==", "aW5kZXhPZg==", "(Ljava/lang/String;)I", 699445234301510904L,
                        792002270681780054L, 0.23976671973861902, 0.032179713F), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(text, needle);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)int, the adapted type for the search.
     */
    private static MethodType twoObjectIntType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 33. Decrypts the search text with the XORed needle key pair.
     */
    private static String decodeNeedle(int i, long l) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 34. Same descriptor and opcode as boxIndex, but it links its own call site because it
     * has its own slot.
     */
    private static Integer boxLength(int value) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), 1964800214,
                        "amF2YS5sYW5nLkludGVnZXI=", "dmFsdWVPZg==", "(I)Ljava/lang/Integer;", 82, 1550547472,
                        -8904292764384442466L, 107), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 35. Virtual target with descriptor (String)[String; letterFormatter uses only the
     * length of the returned array.
     */
    private static String[] splitText(Object text, Object separator) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", splitType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZw==", "c3BsaXQ=", "(Ljava/lang/String;)[Ljava/lang/String;", -771811469,
                        "", 1052985118,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String[]) ((CallSite) linked.get()).getTarget().invokeExact(text, separator);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)String[], the adapted split type.
     */
    private static MethodType splitType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String[].class, parameters);
    }

    /**
     * Slot 36. Called with splitIndex & splitMask, which is 4.
     */
    private static String decodeSplit(int i, long l) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int unboxValue(Object value) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), 1964800216,
                        "amF2YS5sYW5nLkludGVnZXI=", "aW50VmFsdWU=", "()I", "", 1063045573, -426007842,
                        984303436), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)int, shared by all three unboxing wrappers.
     */
    private static MethodType objectIntType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 38. Same descriptor as replaceText, but it applies to the assembled result and links
     * separately.
     */
    private static String replaceInResult(Object text, Object target, Object replacement) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectStringType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZw==", "cmVwbGFjZQ==",
                        "(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Ljava/lang/String;",
                        "", 3.7336397716369474, -0.6219458957747999, 57), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 39. Virtual ()String target that turns the builder into the string that replaceInResult
     * receives.
     */
    private static String toStringOf(Object value) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "dG9TdHJpbmc=", "()Ljava/lang/String;", 0.77670693F,
                        -5839958096301683887L, 19.679607946275418, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)String, where the Object is the receiver.
     */
    private static MethodType objectStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 40. Virtual target returning StringBuilder, so letterFormatter can pass appendNumber's
     * result in as builder.
     */
    private static StringBuilder appendLetter(Object builder, Object text) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        1059489149, 0.2533298436999835, -477376013, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object)StringBuilder, shared by both append wrappers.
     */
    private static MethodType builderType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 41. Appends the sliced number text to the new builder before the suffix is added.
     */
    private static StringBuilder appendNumber(Object builder, Object text) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        0.11505139F, 10, 448371687, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 42. Virtual (II)String target on text; begin and end are already ints, so only text
     * needs a cast.
     */
    private static String substringOf(Object text, int begin, int end) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", substringType(), 1964800216,
                        "amF2YS5sYW5nLlN0cmluZw==", "c3Vic3RyaW5n", "(II)Ljava/lang/String;", 77,
                        "", 39, 0.5535838F), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, begin, end);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, int, int)String, the adapted slicing type.
     */
    private static MethodType substringType() {
        Class<?>[] parameters = {Object.class, int.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 43. Reads the boxed position again to compute the end index.
     */
    private static int unboxIndex(Object value) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), 1964800216,
                        "amF2YS5sYW5nLkludGVnZXI=", "aW50VmFsdWU=", "()I", "", -0.7903830459138399,
                        5.493348400156095, 7244327263813943197L), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 44. Unboxes the piece count used to index formats.
     */
    private static int unboxLength(Object value) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), 1964800216,
                        "amF2YS5sYW5nLkludGVnZXI=", "aW50VmFsdWU=", "()I", 1051606806, 2126436290, 60,
                        17.22501707171578), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 45. Decrypts the text that the final replacement searches for.
     */
    private static String decodePrefix(int i, long l) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 46. Decrypts the text that replaces it.
     */
    private static String decodeJoin(int i, long l) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(decryptBootstrapHandle(), MethodHandles.lookup(), "", decryptType()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(i, l);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 47. Static target with descriptor (C, String)String; the char passes through unchanged
     * and text is cast to String.
     */
    private static String translateColorCodes(char prefix, Object text) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", charObjectStringType(), 1964800214,
                        "b3JnLmJ1a2tpdC5DaGF0Q29sb3I=", "dHJhbnNsYXRlQWx0ZXJuYXRlQ29sb3JDb2Rlcw==",
                        "(CLjava/lang/String;)Ljava/lang/String;", 1055242880, "", -537264633,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(prefix, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (char, Object)String, the adapted type for translateColorCodes.
     */
    private static MethodType charObjectStringType() {
        Class<?>[] parameters = {char.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    // Caches linked call sites and method handles per slot, remembering link failures.
    private static final class Linkage {
        /**
         * One cell per wrapper, indices 0 to 47. A cell goes from null to a Linkage once and is
         * not changed after that.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(48);
        /**
         * The linked CallSite or MethodHandle, or null when error is set.
         */
        final Object value;
        /**
         * Link failure to rethrow on each get; when this is set, value is null.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only while the cell is null. Concurrent linkers therefore all
         * return the first Linkage stored, whichever thread created it.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cell that holds an error throws that same LinkageError object on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments holds the lookup, name and MethodType, then any static arguments. Index 2 must
         * be the expected MethodType, because the check below compares against it.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // Rejects a result that is not a CallSite, or whose target type differs from the
                // requested one, so invokeExact in the wrappers never sees a mismatched type.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors, including LinkageErrors, are rethrown as they are. Anything else is
                // wrapped in a BootstrapMethodError, which the wrappers catch as a LinkageError
                // and cache.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective lookup exception to the LinkageError subtype a failed link would
         * raise, so it can be stored in a cell.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned itself.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the fallback for subtypes not tested below, such as
            // ClassNotFoundException.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause becomes the original cause if there is one, otherwise the exception
            // itself, so the trace keeps the lookup failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Uses the same erased-cast throw as rethrow; every wrapper uses it so that target
         * exceptions reach callers unchanged.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
