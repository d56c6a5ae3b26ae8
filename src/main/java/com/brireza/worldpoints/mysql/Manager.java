/*
 * Saves and loads per-player point totals over a database connection, with every outside call made
 * through call sites that are linked on first use. Each private helper links its site by running
 * bootstrap, or stringBootstrap for text, and caches the result in one slot of Linkage.cells.
 * savePlayers and loadPlayers therefore only call these helpers, which forward to the linked
 * targets. Statement text and column labels are held as Base64 DES cipher text and turned into
 * plain text by decryptString, keyed by an index and a long key. The static initializer computes
 * those indexes and keys, so it must finish before either public method runs.
 */
package com.brireza.worldpoints.mysql;

import com.brireza.worldpoints.objects.PlayerPoints;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

/**
 * Holds only static state and static methods, so nothing here needs an instance. All shared state,
 * including the cipher-text arrays, is set up in the static initializer before savePlayers or
 * loadPlayers can be called.
 */
public class Manager {

    /**
     * Plain-text cache indexed like encryptedStrings. A null slot means that index has not been
     * decrypted yet. A filled slot is returned as it is on every later request.
     */
    private static String[] decryptedStrings;
    /**
     * Base64 cipher text, one entry per index. decryptString reads the slot at its index argument,
     * so that slot must be filled before the first request for it, and the array must be long
     * enough for every index any text helper passes.
     */
    private static String[] encryptedStrings;
    /**
     * Set inside initEncryptedStrings and mixed into the key built there. decryptString builds its
     * key from its own seed argument and never reads this field.
     */
    private static long stringSeed;
    private static int negativeGuard = -626659315;
    private static boolean positiveGuard = true;
    /**
     * Each index field below pairs with one or more key fields. The index picks a slot of
     * encryptedStrings, and the key seeds the DES key that decryptString builds for that slot, so
     * an index and its key must change together.
     */
    private static int loadQueryIndex;
    private static long loadQueryKey;
    private static int playerColumnIndex;
    private static long playerColumnKey;
    private static int pointsColumnIndex;
    private static long pointsColumnKey;
    private static int saveQueryIndex;
    private static int saveQueryIndexMask;
    private static long saveQueryKey;
    private static int rowPrefixIndex;
    private static long rowPrefixKey;
    private static int rowSeparatorIndex;
    private static int rowSeparatorIndexMask;
    private static long rowSeparatorKey;
    private static int rowSuffixIndex;
    private static long rowSuffixKeyA;
    private static long rowSuffixKeyB;
    private static int decryptedStringCount;
    private static int encryptedStringCount;
    /**
     * XOR mask that bootstrap applies to its encoded opcode argument. Only the low eight bits of
     * the result are compared against invokeStaticOpcode.
     */
    private static int opcodeMask = -337682353;
    /**
     * A decoded opcode equal to this makes bootstrap use findStatic. Every other value links a
     * virtual method through findVirtual.
     */
    private static int invokeStaticOpcode = 184;

    static {
        // Rotates 8388608 (2^23) right by 85. Java masks int shift counts to five bits, so 85 acts
        // as 21, giving 2^23 >>> 21 = 4. The left shift by -85, which acts as 11, pushes the bit
        // past bit 31 and yields 0. The & ~0 keeps all bits, so loadQueryIndex is 4.
        loadQueryIndex = (8388608 >>> 85 | 8388608 << ~85 + 1) & ~0;
        loadQueryKey = resolveLoadQueryKey(-4023462714065269099L);
        playerColumnIndex = resolvePlayerColumnIndex(-1610612736);
        playerColumnKey = resolvePlayerColumnKey(-4023462714065269099L);
        pointsColumnIndex = resolvePointsColumnIndex(1610612736);
        pointsColumnKey = resolvePointsColumnKey(-4023462714065269099L);
        // Rotating zero by any count stays 0, so saveQueryIndex starts at 0 before savePlayers
        // masks it.
        saveQueryIndex = (0 >>> 188 | 0 << -188) & ~0;
        saveQueryIndexMask = resolveSaveQueryIndexMask(-1);
        saveQueryKey = resolveSaveQueryKey(-4023462714065269099L);
        rowPrefixIndex = resolveRowPrefixIndex(Integer.MIN_VALUE);
        rowPrefixKey = resolveRowPrefixKey(-4023462714065269099L);
        // The shift counts mask to 25 and 7. 67108864 (2^26) >>> 25 is 2, and 2^26 << 7 overflows
        // to 0, so rowSeparatorIndex is 2.
        rowSeparatorIndex = 67108864 >>> 217 | 67108864 << ~217 + 1;
        // -1 >>> 5 sets the low 27 bits, and -1 << 27 sets the high 5 bits. Their union is -1, so
        // rowSeparatorIndex & rowSeparatorIndexMask stays 2.
        rowSeparatorIndexMask = -1 >>> 69 | -1 << -69;
        rowSeparatorKey = resolveRowSeparatorKey(-4023462714065269099L);
        rowSuffixIndex = resolveRowSuffixIndex(-1073741824);
        // The row suffix key is never stored whole. savePlayers XORs these two halves each time it
        // asks for the suffix text, so changing either half changes the key that decryptString
        // derives.
        rowSuffixKeyA = resolveRowSuffixKeyA(3038181501651668629L);
        rowSuffixKeyB = resolveRowSuffixKeyB(-2161727821137838080L);
        // Both array sizes come from linked int calls. encryptedStrings must have at least seven
        // slots, because initEncryptedStrings writes indexes 0 to 6. decryptedStrings must be at
        // least as long as the highest index any text helper passes.
        decryptedStringCount = resolveDecryptedStringCount(-536870912);
        encryptedStringCount = resolveEncryptedStringCount(-536870912);
        decryptedStrings = new String[decryptedStringCount];
        encryptedStrings = new String[encryptedStringCount];
        // Runs after both arrays are allocated. It invokes the static no-argument void method that
        // bootstrap resolves for cell 16.
        loadEncryptedStrings();
    }

    /**
     * Runs one statement built from the text at index 0, then writes one row statement per player
     * whose points are non-zero. Every step goes through a linked helper. Any Exception thrown
     * inside the try is printed and followed by a close request on the holder, so callers see no
     * exception from the body. An exception from that close call itself does leave the method.
     */
    public static void savePlayers(List<PlayerPoints> players) {
        try {
            // Fetches the connection holder with a static call and runs its no-argument void
            // method before any connection is requested. The holder is fetched again at each later
            // step rather than kept in a local, so every fetch must return a usable holder.
            saveOpenConnection(saveOpenMysql());
            Connection conn = saveGetConnection(saveConnectionMysql());
            // saveQueryIndex is 0, and 0 & anything is 0, so this always prepares the text
            // decrypted from slot 0 with saveQueryKey, whatever mask the initializer obtained.
            PreparedStatement statement = savePrepare(conn, saveQueryString(saveQueryIndex & saveQueryIndexMask, saveQueryKey));
            // Executed and closed before the loop starts, so its effect precedes every row
            // statement. The boolean result of the execute helper is dropped.
            saveExecute(statement);
            saveClose(statement);
            // Walks the list through a linked iterator. An empty list goes straight to closing the
            // connection.
            Iterator iterator = playersIterator(players);
            while (iteratorHasNext(iterator)) {
                PlayerPoints pp = (PlayerPoints) iteratorNext(iterator);
                // entries with zero points are skipped
                if (pointsToCheck(pp) == 0.0) {
                    if (negativeGuard >= 0) {
                        throw null;
                    }
                    continue;
                }
                // The nested calls run innermost first, so the text is prefix, then separator
                // (slot 2), then the points value, then suffix, with the suffix key formed as
                // rowSuffixKeyA ^ rowSuffixKeyB. Only the player name is bound as a parameter. The
                // points value becomes part of the statement text itself.
                PreparedStatement rowStatement = saveRowPrepare(conn,
                        builderToString(appendRowSuffix(appendRowPoints(appendRowSeparator(appendRowPrefix(new StringBuilder(),
                        rowPrefixString(rowPrefixIndex, rowPrefixKey)),
                        rowSeparatorString(rowSeparatorIndex & rowSeparatorIndexMask, rowSeparatorKey)), pointsToWrite(pp)),
                        rowSuffixString(rowSuffixIndex, rowSuffixKeyA ^ rowSuffixKeyB))));
                // Binds parameter position 1, the first placeholder in the built text, to the
                // String that the player object's linked no-argument method returns.
                saveRowSetPlayer(rowStatement, 1, playerNameToWrite(pp));
                // Each row statement is executed and closed before the next player is read, so at
                // most one row statement is open at a time on the shared connection.
                saveRowExecute(rowStatement);
                saveRowClose(rowStatement);
                if (negativeGuard >= 0) {
                    throw null;
                }
            }
            // Reached only when every row succeeded. Any exception skips this close, and the catch
            // block makes its own close request through separate call sites.
            saveCloseConnection(saveCloseMysql());
        } catch (Exception e) {
            // Passes System.out as the receiver and the exception's message as the argument of a
            // linked (String)V call.
            savePrintError(System.out, saveErrorMessage(e));
            // Runs after the message is printed. An exception thrown here is not caught and leaves
            // savePlayers.
            saveErrorCloseConnection(saveErrorCloseMysql());
            return;
        }
        if (negativeGuard >= 0) {
            throw null;
        }
    }

    /**
     * Reads every row from the statement at slot 4 into new PlayerPoints objects and returns them
     * in result order. On any Exception it prints the message, requests a close and returns the
     * rows read so far. A failure part-way through therefore yields a partial list, not an
     * exception.
     */
    public static List<PlayerPoints> loadPlayers() {
        // Created before the try so that the catch block can return whatever was added up to the
        // failure.
        List<PlayerPoints> players = new ArrayList<>();
        try {
            loadOpenConnection(loadOpenMysql());
            Connection conn = loadGetConnection(loadConnectionMysql());
            // loadQueryIndex is 4 from the static initializer, so this prepares the text decrypted
            // from encryptedStrings[4] with loadQueryKey.
            PreparedStatement psSelect = loadPrepare(conn, loadQueryString(loadQueryIndex, loadQueryKey));
            ResultSet rsSelect = loadExecuteQuery(psSelect);
            // Each row becomes one PlayerPoints. It is built from the text value under one
            // decrypted label and then given the double value under another label, in that order,
            // before it is added to the list.
            while (resultNext(rsSelect)) {
                // The label is decrypted on the first row only. Later rows find it in
                // decryptedStrings and skip the cipher work.
                PlayerPoints pp = new PlayerPoints(resultGetString(rsSelect, playerColumnString(playerColumnIndex, playerColumnKey)));
                setLoadedPoints(pp, resultGetDouble(rsSelect, pointsColumnString(pointsColumnIndex, pointsColumnKey)));
                addLoaded(players, pp);
                if (!positiveGuard) {
                    throw null;
                }
            }
            // Closes through a freshly fetched holder, using different cells from the failure
            // path, so the two close paths link independently.
            loadCloseConnection(loadCloseMysql());
        } catch (Exception e) {
            loadPrintError(System.out, loadErrorMessage(e));
            loadErrorCloseConnection(loadErrorCloseMysql());
            // Returns the list as filled so far. It is empty when the failure came before the
            // first row was added.
            return players;
        }
        if (!positiveGuard) {
            throw null;
        }
        return players;
    }

    /**
     * Links every text call site to decryptString. asType adapts the (int, long) String handle to
     * the site's requested type. For example, rowPrefixString requests (int, long) String, which
     * already matches, so calling its site runs decryptString(index, key) directly. A failed
     * lookup is wrapped in a RuntimeException whose message joins the site name and type.
     * Linkage.site then turns that into a BootstrapMethodError.
     */
    private static Object stringBootstrap(MethodHandles.Lookup lookup, String methodName, MethodType methodType) {
        try {
            return new MutableCallSite(lookup.findStatic(Manager.class, "decryptString",
                    MethodType.fromMethodDescriptorString("(IJ)Ljava/lang/String;", Manager.class.getClassLoader()))
                    .asType(methodType));
        } catch (Exception e) {
            throw new RuntimeException("" + methodName + "" + methodType.toString(), e);
        }
    }

    // Decrypts the string at the given index once and caches it
    private static String decryptString(int index, long seed) {
        // The DES key is the eight bytes of seed ^ 0x47 ^ a fixed mask, highest byte first. For
        // example, a mixed value of 0x0102030405060708 gives key bytes 1, 2, 3 and so on up to 8.
        try {
            long mixed = seed ^ 0x47L ^ 0xeab18d79f8a03ff2L;
            // A filled slot skips the whole cipher setup. The seed is not checked once a slot is
            // cached, so a later call for the same index with a different key still returns the
            // first plain text.
            if (decryptedStrings[index] == null) {
                Cipher cipher;
                SecretKeyFactory factory;
                try {
                    cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    factory = SecretKeyFactory.getInstance("DES");
                } catch (Exception e) {
                    // A provider lookup failure becomes an unchecked exception with an empty
                    // message. The outer catch rethrows it unchanged.
                    throw new RuntimeException("");
                }
                byte[] key = new byte[8];
                // Byte 0 takes the top eight bits. The loop shifts byte i into the top position
                // and then down to the bottom, so i = 1 yields bits 55 to 48 and i = 7 the lowest
                // byte.
                key[0] = (byte) (mixed >>> 56);
                for (int i = 1; i < 8; i++) {
                    key[i] = (byte) (mixed << i * 8 >>> 56);
                }
                // The IV is eight zero bytes, so the same key and cipher text always decrypt to
                // the same plain text. With PKCS5 padding, doFinal throws if the padding does not
                // check out under this key.
                cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key)), new IvParameterSpec(new byte[8]));
                // The cipher text is Base64-decoded first. The plain bytes become a String using
                // the platform default charset, and that String is stored in the cache before it
                // is returned.
                decryptedStrings[index] = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedStrings[index])));
            }
            return decryptedStrings[index];
        } catch (Throwable e) {
            // Rethrows the original throwable without wrapping, checked exceptions included,
            // through the generic rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Writes Base64 cipher text into slots 0 to 6 of encryptedStrings. With rounds at 1, the loop
     * runs once, taking case 0. It also builds a DES cipher from stringSeed in the same byte order
     * as decryptString, but without the 0x47 term. encryptedStrings must already be allocated with
     * at least seven slots, or the stores throw ArrayIndexOutOfBoundsException.
     */
    private static void initEncryptedStrings() {
        try {
            stringSeed = -6236860371289533356L;
            // Unlike decryptString, no 0x47 is XORed in here, so the same seed gives a different
            // key in the two methods.
            long mixed = stringSeed ^ 0xeab18d79f8a03ff2L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] key = new byte[8];
            key[0] = (byte) (mixed >>> 56);
            for (int i = 1; i < 8; i++) {
                key[i] = (byte) (mixed << i * 8 >>> 56);
            }
            cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key)), new IvParameterSpec(new byte[8]));
            int rounds = 1;
            for (int round = 0; round < rounds; round++) {
                switch (round) {
                    case 0:
                        encryptedStrings[0] = "bGl8TuZi5UU2NLHuX7sp0PBdog9/m12o";
                        encryptedStrings[1] = "XY9vImW2wgByN91jkA2Tf8doa/2IBXdX19ziQyv6QMFFMZtGvMc8/KpBMrVU0kSqC678CCjJjZw=";
                        encryptedStrings[2] = "mmSXEbtcedo=";
                        encryptedStrings[3] = "MCCdofoeoTg=";
                        encryptedStrings[4] = "dhN+cKZ1SOfLcTbUZzePjaRHw1CteMk2iNtf24M74gaZRgGCP8V/gA==";
                        encryptedStrings[5] = "wcJb75ZcGbI=";
                        encryptedStrings[6] = "4mCS1Q9hk6E=";
                        break;
                    case 1:
                        encryptedStrings[0] = "";
                        encryptedStrings[1] = "";
                        encryptedStrings[2] = "";
                        encryptedStrings[3] = "";
                        encryptedStrings[4] = "";
                        encryptedStrings[5] = "";
                        encryptedStrings[6] = "";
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
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Resolves a method from encoded arguments and wraps it in a MutableCallSite of the requested
     * type. The class and method names arrive Base64-encoded and the descriptor arrives in plain
     * form. The opcode, after XOR with opcodeMask, chooses static or virtual lookup. Only the
     * first four extra arguments are read, so the two trailing values do not affect linking.
     */
    public static Object bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, Object encodedOpcode, Object encodedClassName,
            Object encodedMethodName, Object methodDescriptor, Object unused1, Object unused2) throws Exception {
        // Worked example: -337682185 ^ -337682353 is 184, which matches invokeStaticOpcode.
        // -337682183 gives 182 and -337682186 gives 185, and both of those are linked as virtual
        // calls.
        int opcode = ((int) encodedOpcode ^ opcodeMask) & 0xff;

        // Class.forName with one argument loads through this class's defining loader, so the named
        // class must be visible from here or a checked exception leaves bootstrap.
        Class<?> clazz = Class.forName(new String(DatatypeConverter.parseBase64Binary((String) encodedClassName)));
        // The descriptor is resolved against the target class's loader, so every parameter and
        // return type it names must be visible there.
        MethodType methodType = MethodType.fromMethodDescriptorString((String) methodDescriptor, clazz.getClassLoader());
        if (opcode == invokeStaticOpcode) {
            // asType converts the exact static type to the site type, adding casts where the site
            // declares Object parameters.
            return new MutableCallSite(lookup.findStatic(clazz, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodType).asType(type));
        }
        // For a virtual method the receiver becomes the first parameter. A ()Z descriptor
        // therefore yields a (receiver)boolean handle, which asType turns into the (Object)boolean
        // type the helper requested. A receiver of the wrong class then fails with
        // ClassCastException when the site is called.
        return new MutableCallSite(lookup.findVirtual(clazz, new String(DatatypeConverter.parseBase64Binary((String) encodedMethodName)), methodType).asType(type));
    }

    /**
     * Throws t as it is. The cast to T is erased, so checked exceptions escape without being
     * declared or wrapped. The method never returns; its RuntimeException return type only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Shows the pattern every linked helper follows: read the cell, link on first use, then call
     * the site's target with invokeExact. Linking passes the bootstrap handle, a lookup, an empty
     * name, the site type, and the encoded opcode, class, method and descriptor. A LinkageError is
     * stored in the cell, so every later call rethrows that same error instead of linking again.
     */
    private static long resolveLoadQueryKey(long value) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // keep stores only while the cell is still empty. When two threads link at once,
                // both end up using whichever Linkage was stored first.
                linkage = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 138274650, 0.7665887F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the target exactly. The long
            // argument and the (long) cast form (J)J, the type longToLongType gave the site.
            // Dropping the cast would make the call type differ and throw
            // WrongMethodTypeException.
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            // Any throwable from the target, including a stored LinkageError rethrown by get,
            // leaves through pass without wrapping.
            throw Linkage.pass(e);
        }
    }

    /**
     * Caches in cell 1 the handle to bootstrap that every non-text call site is linked with. A
     * failed lookup is turned once into a LinkageError, which every later call rethrows.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(Manager.class, "bootstrap", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException e) {
                // ReflectiveOperationException is checked, so failure maps it to a matching
                // LinkageError that can be stored and rethrown unchecked.
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Must equal bootstrap's declared signature, a lookup, a name and a type followed by six
     * Object slots returning Object, or findStatic throws NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class,
                Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Site type for the long-to-long helpers. Linkage.site compares the linked target's type
     * against this exact value.
     */
    private static MethodType longToLongType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(long.class, parameters);
    }

    private static int resolvePlayerColumnIndex(int value) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 8.838009299459804, 434004970327588132L),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Site type for the int-to-int helpers, checked against the linked target in Linkage.site.
     */
    private static MethodType intToIntType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Links cell 3 with the same class, method and descriptor as cell 0. The result becomes
     * playerColumnKey, the key for the first label loadPlayers reads.
     */
    private static long resolvePlayerColumnKey(long value) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 9045200867254205405L, 0.1425522F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static int resolvePointsColumnIndex(int value) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", 122, 126), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 5, a (J)J site. Its result becomes pointsColumnKey, paired with pointsColumnIndex.
     */
    private static long resolvePointsColumnKey(long value) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", -1185372887, -478836895), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static int resolveSaveQueryIndexMask(int value) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", 0.3383038F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 7, a (J)J site. Its result is the key for the text of the statement savePlayers runs
     * before its row loop.
     */
    private static long resolveSaveQueryKey(long value) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 699427456, 16), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static int resolveRowPrefixIndex(int value) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I",
                        "",
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 9, a (J)J site. Its result becomes rowPrefixKey, the key for that first piece of row
     * text.
     */
    private static long resolveRowPrefixKey(long value) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 17.96358142414687,
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 10, a (J)J site. Its result is the key for the separator text at slot 2, whose index
     * the initializer computes inline.
     */
    private static long resolveRowSeparatorKey(long value) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 0.3388433F, 8.424167831973326), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static int resolveRowSuffixIndex(int value) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", -1674436675781111985L, 0.4831732F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 12. Its result is one half of the suffix key, which savePlayers XORs with the result of
     * cell 13.
     */
    private static long resolveRowSuffixKeyA(long value) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", 7006302672043912189L, 1052328458), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 13, the other half of the suffix key. Swapping the two halves would not change their
     * XOR.
     */
    private static long resolveRowSuffixKeyB(long value) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), -337682185,
                        "amF2YS5sYW5nLkxvbmc=", "cmV2ZXJzZQ==", "(J)J", "", -6187104127488946850L),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 14. Its result sizes decryptedStrings, which must be longer than every index a text
     * helper passes, or decryptString throws ArrayIndexOutOfBoundsException.
     */
    private static int resolveDecryptedStringCount(int value) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", 1052806192), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 15. Its result sizes encryptedStrings, which must hold the seven entries written in
     * initEncryptedStrings.
     */
    private static int resolveEncryptedStringCount(int value) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntType(), -337682185,
                        "amF2YS5sYW5nLkludGVnZXI=", "cmV2ZXJzZQ==", "(I)I", "", 52), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Links cell 16 to a static no-argument void method and calls it. The static initializer is
     * its only shown caller. The empty invokeExact call must match the ()V type from
     * noArgsVoidType.
     */
    private static void loadEncryptedStrings() {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsVoidType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTWFuYWdlcg==", "aW5pdEVuY3J5cHRlZFN0cmluZ3M=", "()V",
                        -6055490891331826837L, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Site type for no-argument void calls, used only by cell 16.
     */
    private static MethodType noArgsVoidType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Calls the holder's no-argument void method through a virtual site in cell 17. The holder is
     * the receiver, passed as Object and cast by the linked handle.
     */
    private static void saveOpenConnection(Object value) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "b3BlbkNvbm5lY3Rpb24=", "()V",
                        0.72568244F, 1062376994), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by every virtual void call whose only argument is the receiver: the receiver typed as
     * Object, with a void return.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Static no-argument call in cell 18 returning the MYSQL holder. Cells 20, 45, 49, 51, 53, 65
     * and 69 link the same class, method and descriptor separately, so each keeps its own cached
     * site and its own stored failure.
     */
    private static MYSQL saveOpenMysql() {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", "", ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Site type for the static calls that return the holder. invokeExact in each of them relies on
     * the (MYSQL) cast to match it.
     */
    private static MethodType noArgsMysqlType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(MYSQL.class, parameters);
    }

    /**
     * Cell 19, a virtual call on the holder. It returns the Connection that every statement in
     * savePlayers is prepared on.
     */
    private static Connection saveGetConnection(Object value) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToConnectionType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Z2V0Q29ubmVjdGlvbg==",
                        "()Ljava/sql/Connection;", 8264702574628397610L, 1063387015), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        try {
            return (Connection) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Receiver typed as Object returning Connection, shared by cells 19 and 52.
     */
    private static MethodType objectToConnectionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Connection.class, parameters);
    }

    /**
     * Cell 20. It fetches the holder again, this time as the receiver for the connection request
     * in savePlayers.
     */
    private static MYSQL saveConnectionMysql() {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", -1412902079, 0.6882155F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Virtual (String)PreparedStatement call in cell 21. The first argument is the receiver and
     * the second is the statement text, both typed as Object at the site.
     */
    private static PreparedStatement savePrepare(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStatementType(), -337682186,
                        "amF2YS5zcWwuQ29ubmVjdGlvbg==", "cHJlcGFyZVN0YXRlbWVudA==",
                        "(Ljava/lang/String;)Ljava/sql/PreparedStatement;", 4, 0.7244965F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        try {
            return (PreparedStatement) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * (Object, Object) to PreparedStatement, shared by cells 21, 30 and 54.
     */
    private static MethodType twoObjectsToStatementType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(PreparedStatement.class, parameters);
    }

    /**
     * Text site in cell 22, linked through stringBootstrap. Calling it runs decryptString(index,
     * key), which returns the cached plain text on repeat calls.
     */
    private static String saveQueryString(int index, long key) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 23 caches the handle to stringBootstrap. All text sites, in cells 22, 37, 39, 41, 55,
     * 59 and 62, are linked with it.
     */
    private static MethodHandle stringBootstrapHandle() {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, MethodHandles.lookup().findStatic(Manager.class, "stringBootstrap", stringBootstrapType()),
                        null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(23, null, Linkage.failure(e));
            } catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Must equal stringBootstrap's signature. Linkage.site passes the lookup, the name and the
     * type in that order.
     */
    private static MethodType stringBootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (int, long) to String, matching decryptString's own type, so stringBootstrap's asType needs
     * no conversion.
     */
    private static MethodType intLongToStringType() {
        Class<?>[] parameters = {int.class, long.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 24, a virtual ()Z call on the statement. It returns the execute result, which
     * savePlayers ignores.
     */
    private static boolean saveExecute(Object value) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), -337682186,
                        "amF2YS5zcWwuUHJlcGFyZWRTdGF0ZW1lbnQ=", "ZXhlY3V0ZQ==", "()Z", 55, 1055155066), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Receiver typed as Object with a boolean return, used by the execute, hasNext and row-advance
     * helpers.
     */
    private static MethodType objectToBooleanType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 25, a virtual ()V call that closes the first statement before any row statement is
     * prepared.
     */
    private static void saveClose(Object value) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682186,
                        "amF2YS5zcWwuU3RhdGVtZW50", "Y2xvc2U=", "()V", 0.018825412F, 16.845949757333642),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 26, a virtual call on the list. It returns the Iterator that drives the savePlayers
     * loop.
     */
    private static Iterator playersIterator(Object value) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToIteratorType(), -337682186,
                        "amF2YS51dGlsLkxpc3Q=", "aXRlcmF0b3I=", "()Ljava/util/Iterator;", 0.65664595F, 13), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectToIteratorType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    /**
     * Cell 27, the loop condition in savePlayers. A false result on the first call means no rows
     * are written.
     */
    private static boolean iteratorHasNext(Object value) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), -337682186,
                        "amF2YS51dGlsLkl0ZXJhdG9y", "aGFzTmV4dA==", "()Z", "",
                        0.38196856F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 28. It returns Object, which savePlayers casts to PlayerPoints, so an element of
     * another class throws ClassCastException there.
     */
    private static Object iteratorNext(Object value) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), -337682186,
                        "amF2YS51dGlsLkl0ZXJhdG9y", "bmV4dA==", "()Ljava/lang/Object;", 20, -0.7988318495734674), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 29, a virtual ()D call on the player. savePlayers compares its result with 0.0 to
     * decide whether to write a row.
     */
    private static double pointsToCheck(Object value) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToDoubleType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0UG9pbnRz", "()D",
                        -6921200533947426554L, 78), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectToDoubleType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(double.class, parameters);
    }

    /**
     * Cell 30, a separate prepare site from cell 21 for the per-row text, so each of the two
     * prepare calls keeps its own cached link.
     */
    private static PreparedStatement saveRowPrepare(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStatementType(), -337682186,
                        "amF2YS5zcWwuQ29ubmVjdGlvbg==", "cHJlcGFyZVN0YXRlbWVudA==",
                        "(Ljava/lang/String;)Ljava/sql/PreparedStatement;", 82, 12.489743612800392), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        try {
            return (PreparedStatement) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 31, a virtual ()String call that turns the finished builder into the row statement
     * text.
     */
    private static String builderToString(Object value) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "dG9TdHJpbmc=", "()Ljava/lang/String;",
                        "", 0.29614794F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 32, the outermost append. It receives the builder returned by appendRowPoints and
     * appends the suffix text.
     */
    private static StringBuilder appendRowSuffix(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        1.066521055496658, -5298482517980020555L), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType twoObjectsToBuilderType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Links the (D) append in cell 33. The double parameter keeps the call's static type equal to
     * objectDoubleToBuilderType.
     */
    private static StringBuilder appendRowPoints(Object builder, double amount) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectDoubleToBuilderType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(D)Ljava/lang/StringBuilder;",
                        3695466038735382707L, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, amount);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Builder receiver as Object plus a double, returning the builder for the next append.
     */
    private static MethodType objectDoubleToBuilderType() {
        Class<?>[] parameters = {Object.class, double.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 34. It appends the separator text to the builder returned by appendRowPrefix.
     */
    private static StringBuilder appendRowSeparator(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        1.2625977622834592, 761491059), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static StringBuilder appendRowPlayer(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        396626723245568737L, -231091357), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 36, the innermost append, applied to the fresh StringBuilder. Each append returns the
     * builder that the next one receives.
     */
    private static StringBuilder appendRowPrefix(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(), -337682183,
                        "amF2YS5sYW5nLlN0cmluZ0J1aWxkZXI=", "YXBwZW5k", "(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                        2.0390553178015827, 0.44746727F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Text site in cell 37. rowPrefixIndex and rowPrefixKey select and decrypt the first piece of
     * row text.
     */
    private static String rowPrefixString(int index, long key) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 38, a virtual ()String call on the player. Its result is bound to parameter 1 of the
     * row statement.
     */
    private static String playerNameToWrite(Object value) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0TmFtZQ==",
                        "()Ljava/lang/String;", -8610743118071841189L, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 70, the last slot of Linkage.cells, which has 71 slots. The (Object, int, Object)
     * type carries the receiver, the parameter position and the value.
     */
    private static void saveRowSetPlayer(Object statement, int index, Object name) {
        Linkage linkage = Linkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(70,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntObjectToVoidType(), -337682186,
                        "amF2YS5zcWwuUHJlcGFyZWRTdGF0ZW1lbnQ=", "c2V0U3RyaW5n", "(ILjava/lang/String;)V", 0, 0), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(70, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(statement, index, name);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType objectIntObjectToVoidType() {
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Text site in cell 39. It is called with index 2, because rowSeparatorIndex &
     * rowSeparatorIndexMask is 2 & -1.
     */
    private static String rowSeparatorString(int index, long key) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 40. It links the same class, method and descriptor as cell 29 but is a separate site,
     * so the value is read a second time when the row text is built.
     */
    private static double pointsToWrite(Object value) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToDoubleType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "Z2V0UG9pbnRz", "()D",
                        "", 59), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Text site in cell 41. savePlayers passes the combined key rowSuffixKeyA ^ rowSuffixKeyB.
     */
    private static String rowSuffixString(int index, long key) {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 42. It executes one row statement, and the boolean result is ignored.
     */
    private static boolean saveRowExecute(Object value) {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), -337682186,
                        "amF2YS5zcWwuUHJlcGFyZWRTdGF0ZW1lbnQ=", "ZXhlY3V0ZQ==", "()Z", 21, 0.99619126F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(42, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 43. It closes each row statement right after it runs, before the next iteration.
     */
    private static void saveRowClose(Object value) {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682186,
                        "amF2YS5zcWwuU3RhdGVtZW50", "Y2xvc2U=", "()V",
                        "", 97148726), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 44, the close request on the success path of savePlayers.
     */
    private static void saveCloseConnection(Object value) {
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Y2xvc2VDb25uZWN0aW9u", "()V",
                        "", 108), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 45. It fetches the holder as the receiver for the success-path close.
     */
    private static MYSQL saveCloseMysql() {
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", 0.14133660516435642, 82), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(45, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 46, a virtual (String)V call with the stream as receiver and the message as its
     * argument.
     */
    private static void savePrintError(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), -337682183,
                        "amF2YS5pby5QcmludFN0cmVhbQ==", "cHJpbnRsbg==", "(Ljava/lang/String;)V",
                        "", -1932708865), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static MethodType twoObjectsToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 47, a virtual ()String call on the caught exception. Its result is what gets printed.
     */
    private static String saveErrorMessage(Object value) {
        Linkage linkage = Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -337682183,
                        "amF2YS5sYW5nLlRocm93YWJsZQ==", "Z2V0TWVzc2FnZQ==", "()Ljava/lang/String;", 73,
                        6.899735196372385), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 48, the close request on the failure path of savePlayers. Any exception it throws
     * leaves savePlayers.
     */
    private static void saveErrorCloseConnection(Object value) {
        Linkage linkage = Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Y2xvc2VDb25uZWN0aW9u", "()V",
                        -902754990, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 49. It fetches the holder for the failure-path close. This fetch can itself fail after
     * the original error.
     */
    private static MYSQL saveErrorCloseMysql() {
        Linkage linkage = Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;",
                        "",
                        0.395037F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(49, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 50, the load-side counterpart of cell 17, run before loadPlayers requests a connection.
     */
    private static void loadOpenConnection(Object value) {
        Linkage linkage = Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "b3BlbkNvbm5lY3Rpb24=", "()V", 85,
                        5265067673207585098L), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 51. It fetches the holder whose no-argument void method opens the load path.
     */
    private static MYSQL loadOpenMysql() {
        Linkage linkage = Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", -1.718040761381187, 2.233882802694455), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(51, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 52. It returns the Connection that the load statement is prepared on.
     */
    private static Connection loadGetConnection(Object value) {
        Linkage linkage = Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToConnectionType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Z2V0Q29ubmVjdGlvbg==",
                        "()Ljava/sql/Connection;", "", ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(52, null, error);
            }
        }
        try {
            return (Connection) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 53. It fetches the holder again as the receiver for the connection request.
     */
    private static MYSQL loadConnectionMysql() {
        Linkage linkage = Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", 68, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(53, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 54. It prepares the text from slot 4 on the load connection.
     */
    private static PreparedStatement loadPrepare(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStatementType(), -337682186,
                        "amF2YS5zcWwuQ29ubmVjdGlvbg==", "cHJlcGFyZVN0YXRlbWVudA==",
                        "(Ljava/lang/String;)Ljava/sql/PreparedStatement;", -0.11976658535610488, 0.44842118F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(54, null, error);
            }
        }
        try {
            return (PreparedStatement) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Text site in cell 55. It is called with index 4 and loadQueryKey.
     */
    private static String loadQueryString(int index, long key) {
        Linkage linkage = Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 56, a virtual call on the statement returning the ResultSet that loadPlayers walks row
     * by row.
     */
    private static ResultSet loadExecuteQuery(Object value) {
        Linkage linkage = Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToResultSetType(), -337682186,
                        "amF2YS5zcWwuUHJlcGFyZWRTdGF0ZW1lbnQ=", "ZXhlY3V0ZVF1ZXJ5", "()Ljava/sql/ResultSet;", 63,
                        1058181559), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(56, null, error);
            }
        }
        try {
            return (ResultSet) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Receiver typed as Object returning ResultSet, used only by cell 56.
     */
    private static MethodType objectToResultSetType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ResultSet.class, parameters);
    }

    /**
     * Cell 57. Each true result moves to the next row. The first false result ends the loop.
     */
    private static boolean resultNext(Object value) {
        Linkage linkage = Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), -337682186,
                        "amF2YS5zcWwuUmVzdWx0U2V0", "bmV4dA==", "()Z", 18.07631553991056, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(57, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 58, a virtual (String)String lookup on the result set by label. Its result is passed to
     * the PlayerPoints constructor.
     */
    private static String resultGetString(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringType(), -337682186,
                        "amF2YS5zcWwuUmVzdWx0U2V0", "Z2V0U3RyaW5n", "(Ljava/lang/String;)Ljava/lang/String;",
                        2011657358, -934707049), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Two Object parameters returning String, used only by cell 58.
     */
    private static MethodType twoObjectsToStringType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Text site in cell 59. It supplies the label for the String value of each row.
     */
    private static String playerColumnString(int index, long key) {
        Linkage linkage = Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 60, a virtual (D)V call. It gives the new PlayerPoints the double read from the current
     * row before the object is added to the list.
     */
    private static void setLoadedPoints(Object target, double amount) {
        Linkage linkage = Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectDoubleToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMub2JqZWN0cy5QbGF5ZXJQb2ludHM=", "c2V0UG9pbnRz", "(D)V",
                        1049187476, -4906683578548823170L), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(60, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, amount);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Receiver typed as Object plus a double, with a void return.
     */
    private static MethodType objectDoubleToVoidType() {
        Class<?>[] parameters = {Object.class, double.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 61, a virtual (String)D lookup on the result set by the label from cell 62.
     */
    private static double resultGetDouble(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToDoubleType(), -337682186,
                        "amF2YS5zcWwuUmVzdWx0U2V0", "Z2V0RG91Ymxl", "(Ljava/lang/String;)D", 15.012634067272458,
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(61, null, error);
            }
        }
        try {
            return (double) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Two Object parameters returning double, used only by cell 61.
     */
    private static MethodType twoObjectsToDoubleType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(double.class, parameters);
    }

    /**
     * Text site in cell 62. It supplies the label for the double value of each row.
     */
    private static String pointsColumnString(int index, long key) {
        Linkage linkage = Linkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(62, Linkage.site(stringBootstrapHandle(), MethodHandles.lookup(), "", intLongToStringType()),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(index, key);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 63. It adds each built PlayerPoints to the returned list, and the boolean result is
     * ignored.
     */
    private static boolean addLoaded(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(63,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBooleanType(), -337682186,
                        "amF2YS51dGlsLkxpc3Q=", "YWRk", "(Ljava/lang/Object;)Z", "", 0.11364203211132497),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(63, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Two Object parameters returning boolean, used only by cell 63.
     */
    private static MethodType twoObjectsToBooleanType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 64, the close request on the success path of loadPlayers.
     */
    private static void loadCloseConnection(Object value) {
        Linkage linkage = Linkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(64,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Y2xvc2VDb25uZWN0aW9u", "()V",
                        0.5189616F, 63), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(64, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 65. It fetches the holder for the load success-path close.
     */
    private static MYSQL loadCloseMysql() {
        Linkage linkage = Linkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(65,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", "", 0.9563749F), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(65, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 66. It prints the load failure message with System.out as receiver.
     */
    private static void loadPrintError(Object first, Object second) {
        Linkage linkage = Linkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(66,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), -337682183,
                        "amF2YS5pby5QcmludFN0cmVhbQ==", "cHJpbnRsbg==", "(Ljava/lang/String;)V", 96, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(66, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 67. It reads the message from the exception caught in loadPlayers.
     */
    private static String loadErrorMessage(Object value) {
        Linkage linkage = Linkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(67,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), -337682183,
                        "amF2YS5sYW5nLlRocm93YWJsZQ==", "Z2V0TWVzc2FnZQ==", "()Ljava/lang/String;", 1058335366,
                        854759002), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 68, the failure-path close in loadPlayers. Any exception it throws leaves loadPlayers
     * instead of the partial list being returned.
     */
    private static void loadErrorCloseConnection(Object value) {
        Linkage linkage = Linkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(68,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), -337682183,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMubXlzcWwuTVlTUUw=", "Y2xvc2VDb25uZWN0aW9u", "()V",
                        0.6597248362508057, ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(68, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Cell 69. It fetches the holder for the load failure-path close.
     */
    private static MYSQL loadErrorCloseMysql() {
        Linkage linkage = Linkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(69,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsMysqlType(), -337682185,
                        "Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=", "Z2V0TXlTUUw=",
                        "()Lcom/brireza/worldpoints/mysql/MYSQL;", -5401002303665926906L, 1557449783), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(69, null, error);
            }
        }
        try {
            return (MYSQL) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    // Lazily links each call site once and remembers either the result or the linkage error
    private static final class Linkage {
        /**
         * One slot per call site or cached handle, indexed 0 to 70. A new site needs an unused
         * index below 71, or cells.get and compareAndSet throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(71);
        /**
         * Holds either the linked site or handle, or the LinkageError to rethrow. Every shown keep
         * call passes one of the two as null.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Publishes a Linkage only if the cell is still null, then returns whatever the cell
         * holds. A thread that loses the race discards its own result, and all callers share the
         * first one stored.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the stored error on every call, so a site that failed to link keeps failing the
         * same way and is never linked again.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs a bootstrap handle with args and checks its result: it must be a CallSite whose
         * target type equals args[2], the requested site type. Errors pass through unchanged. Any
         * other throwable, such as the RuntimeException from stringBootstrap, becomes a
         * BootstrapMethodError, which is a LinkageError and so is cached by the calling helper.
         */
        static Object site(MethodHandle handle, Object... args) {
            try {
                Object site = handle.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the MethodType passed after the lookup and the name, for example
                // longToLongType for cell 0. The asType call in each bootstrap is what makes this
                // check pass.
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2
                        || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a checked reflection failure to a LinkageError. A LinkageError cause is returned as
         * it is. Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException
         * become their matching Error types, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError) roe.getCause();
            }
            LinkageError le = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                le = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(roe.getMessage());
            }
            // Keeps the underlying cause in the chain, or the reflection exception itself when it
            // has no cause.
            le.initCause(roe.getCause() == null ? roe : roe.getCause());
            return le;
        }

        /**
         * The same unchecked rethrow as Manager.rethrow. Every helper's catch uses it, so target
         * exceptions reach savePlayers and loadPlayers unwrapped, where checked ones are caught as
         * Exception.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
