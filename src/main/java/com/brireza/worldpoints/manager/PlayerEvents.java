/*
 * Handles player join events by looking up the joining player's points record by name and, when
 * the lookup returns null, creating one with that name and handing it to the manager. Each call
 * into another class goes through a private helper. On first use, the helper builds a
 * MutableCallSite by invoking bootstrap through a method handle and caches it in one of nine
 * Linkage cells, indexed 0 to 8. bootstrap resolves the target class and method from its string
 * arguments and a descriptor, choosing a static or virtual lookup from a masked integer. Later
 * calls reuse the cached site, and a linkage failure is cached as well and rethrown on each call.
 */
package com.brireza.worldpoints.manager;

import com.brireza.worldpoints.objects.PlayerPoints;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.bind.DatatypeConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerEvents implements Listener {

	/**
	 * The player name is read through cells 4 and 3 and again through cells 6 and 5, and the
	 * manager is fetched through cell 2 and again through cell 8. Each pair links the same owner,
	 * name and descriptor strings under separate call sites.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		PointsManager manager = getManager();
		PlayerPoints points = findPlayerPoints(manager, getEventPlayerName(getEventPlayer(event)));

		if(points == null) {
			points = new PlayerPoints(getPlayerName(getJoinedPlayer(event)));
			savePlayerPoints(getManagerInstance(), points);
		}
	}

	/**
	 * The first static bootstrap argument is XORed with this mask; only the low byte survives the
	 * & 0xFF.
	 */
	private static int opcodeMask = 1176976023;
	/**
	 * bootstrap compares the decoded value with this one to take findStatic; any other value takes
	 * findVirtual.
	 */
	private static int invokeStaticOpcode = 184;

	// Call site bootstrap: owner class and method name arrive Base64-encoded; the decoded opcode picks a static or virtual lookup
	public static Object bootstrap(MethodHandles.Lookup caller, String name, MethodType bootstrapType, Object encodedOpcode, Object owner, Object methodName, Object descriptor, Object extra0, Object extra1, Object extra2, Object extra3) throws Exception {
		// Example: 1176975905 ^ 1176976023 leaves low byte 0x21 ^ 0x97 = 0xB6 = 182, so the
		// virtual branch runs; 1176975919 gives 0x2F ^ 0x97 = 0xB8 = 184, the static branch.
		int opcode = ((Integer)encodedOpcode ^ opcodeMask) & 0xFF;
		// Class.forName resolves with the class loader of PlayerEvents and initializes the class.
		Class clazz = Class.forName(new String(DatatypeConverter.parseBase64Binary((String) owner)));
		// The descriptor is parsed with the target class's loader, so the types it names resolve
		// as the target sees them.
		MethodType type = MethodType.fromMethodDescriptorString((String) descriptor, clazz.getClassLoader());
		if (opcode == invokeStaticOpcode) {
			return new MutableCallSite(caller.findStatic(clazz, new String(DatatypeConverter.parseBase64Binary((String) methodName)), type).asType(bootstrapType));
		} else {
			// For a virtual lookup the receiver becomes the first parameter, and asType then
			// widens it. For example, (String)PlayerPoints found on the manager becomes
			// (Object,Object)PlayerPoints, with casts that fail at invocation if an argument has
			// the wrong class.
			return new MutableCallSite(caller.findVirtual(clazz, new String(DatatypeConverter.parseBase64Binary((String) methodName)), type).asType(bootstrapType));
		}
	}

	/**
	 * Cell 0 binds a virtual method with descriptor (String)PlayerPoints; manager is the receiver
	 * and id the argument.
	 */
	private static PlayerPoints findPlayerPoints(Object manager, Object id) {
		Linkage nod = Linkage.cells.get(0);
		// A null cell means not yet linked. Two threads may both link here, but keep stores only
		// the first result.
		if (nod == null) {
			try {
				nod = Linkage.keep(0, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						playerPointsType(),
						1176975905,
						"Y29tLmJyaXJlemEud29ybGRwb2ludHMubWFuYWdlci5Qb2ludHNNYW5hZ2Vy",
						"Z2V0UGxheWVyUG9pbnRz",
						"(Ljava/lang/String;)Lcom/brireza/worldpoints/objects/PlayerPoints;",
						1015981600,
						8.372298079149907,
						1726564130,
						""
						),
					null
					);
			} catch (LinkageError error) {
				// The failure is stored in place of the site, so every later call rethrows this
				// same error without retrying.
				nod = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the exact (Object,Object)PlayerPoints shape, which the Object
			// parameters and the cast supply; other static types would raise
			// WrongMethodTypeException.
			return (PlayerPoints) ((CallSite) nod.get()).getTarget().invokeExact(manager, id);
		} catch (Throwable thrown) {
			// pass rethrows the original throwable unchanged, whether checked or not.
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 1 caches a handle to bootstrap, shared by the binding of every other cell.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage nod = Linkage.cells.get(1);
		if (nod == null) {
			try {
				nod = Linkage.keep(1, MethodHandles.lookup().findStatic(
						PlayerEvents.class,
						"bootstrap",
						bootstrapType()
						),
					null
					);
			} catch (ReflectiveOperationException error) {
				// Reflective failures are turned into LinkageError subclasses so they can be
				// cached like the others.
				nod = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				nod = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) nod.get();
	}
	private static MethodType bootstrapType() {
		// There are eleven parameters: lookup, name, call-site type and eight Object static
		// arguments. They match the signature of bootstrap exactly, as findStatic requires.
		Class<?>[] p = { MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, p);
	}
	private static MethodType playerPointsType() {
		Class<?>[] p = { Object.class, Object.class };
		return MethodType.methodType(PlayerPoints.class, p);
	}
	/**
	 * Cell 2 binds a static no-argument method returning PointsManager.
	 */
	private static PointsManager getManager() {
		Linkage nod = Linkage.cells.get(2);
		if (nod == null) {
			try {
				nod = Linkage.keep(2, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						getManagerType(),
						1176975919,
						"Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=",
						"Z2V0UG9pbnRzTWFuYWdlcg==",
						"()Lcom/brireza/worldpoints/manager/PointsManager;",
						-257170123,
						1034583448,
						338660353,
						-7759003863179381993L
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(2, null, error);
			}
		}
		try {
			return (PointsManager) ((CallSite) nod.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	private static MethodType getManagerType() {
		Class<?>[] p = { };
		return MethodType.methodType(PointsManager.class, p);
	}
	/**
	 * For cell 3, the mask 1176975918 decodes to 0x2E ^ 0x97 = 0xB9 = 185, not 184, so a
	 * no-argument String method is found virtually on the player.
	 */
	private static String getEventPlayerName(Object player) {
		Linkage nod = Linkage.cells.get(3);
		if (nod == null) {
			try {
				nod = Linkage.keep(3, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						objectToStringType(),
						1176975918,
						"b3JnLmJ1a2tpdC5lbnRpdHkuUGxheWVy",
						"Z2V0TmFtZQ==",
						"()Ljava/lang/String;",
						-1.4830228215578276,
						7.5249777635851895,
						8777443900943620821L,
						""
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(3, null, error);
			}
		}
		try {
			return (String) ((CallSite) nod.get()).getTarget().invokeExact(player);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	private static MethodType objectToStringType() {
		Class<?>[] p = { Object.class };
		return MethodType.methodType(String.class, p);
	}
	/**
	 * Cell 4 binds a virtual no-argument method on the event that returns Player.
	 */
	private static Player getEventPlayer(Object event) {
		Linkage nod = Linkage.cells.get(4);
		if (nod == null) {
			try {
				nod = Linkage.keep(4, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						objectToPlayerType(),
						1176975905,
						"b3JnLmJ1a2tpdC5ldmVudC5wbGF5ZXIuUGxheWVySm9pbkV2ZW50",
						"Z2V0UGxheWVy",
						"()Lorg/bukkit/entity/Player;",
						0.8815934756482517,
						-0.22541503322903647,
						-1.3974574512500655,
						""
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(4, null, error);
			}
		}
		try {
			return (Player) ((CallSite) nod.get()).getTarget().invokeExact(event);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	private static MethodType objectToPlayerType() {
		Class<?>[] p = { Object.class };
		return MethodType.methodType(Player.class, p);
	}
	/**
	 * Cell 5 repeats the owner, name and descriptor of cell 3, resolving the same method through
	 * its own call site.
	 */
	private static String getPlayerName(Object player) {
		Linkage nod = Linkage.cells.get(5);
		if (nod == null) {
			try {
				nod = Linkage.keep(5, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						objectToStringType(),
						1176975918,
						"b3JnLmJ1a2tpdC5lbnRpdHkuUGxheWVy",
						"Z2V0TmFtZQ==",
						"()Ljava/lang/String;",
						1050535882,
						"",
						18,
						11.804022293968593
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(5, null, error);
			}
		}
		try {
			return (String) ((CallSite) nod.get()).getTarget().invokeExact(player);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	/**
	 * Cell 6 repeats the lookup of cell 4 under a separate call site.
	 */
	private static Player getJoinedPlayer(Object event) {
		Linkage nod = Linkage.cells.get(6);
		if (nod == null) {
			try {
				nod = Linkage.keep(6, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						objectToPlayerType(),
						1176975905,
						"b3JnLmJ1a2tpdC5ldmVudC5wbGF5ZXIuUGxheWVySm9pbkV2ZW50",
						"Z2V0UGxheWVy",
						"()Lorg/bukkit/entity/Player;",
						125,
						46,
						-0.3259368075717161,
						""
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(6, null, error);
			}
		}
		try {
			return (Player) ((CallSite) nod.get()).getTarget().invokeExact(event);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	/**
	 * Cell 7 binds a virtual method taking PlayerPoints and returning void; the void call-site
	 * type lets invokeExact stand as a statement.
	 */
	private static void savePlayerPoints(Object manager, Object points) {
		Linkage nod = Linkage.cells.get(7);
		if (nod == null) {
			try {
				nod = Linkage.keep(7, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						voidType(),
						1176975905,
						"Y29tLmJyaXJlemEud29ybGRwb2ludHMubWFuYWdlci5Qb2ludHNNYW5hZ2Vy",
						"YWRkUGxheWVyUG9pbnRz",
						"(Lcom/brireza/worldpoints/objects/PlayerPoints;)V",
						0.45781027801391566,
						14.172791918406435,
						"",
						0.102817655F
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(7, null, error);
			}
		}
		try {
			((CallSite) nod.get()).getTarget().invokeExact(manager, points);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	private static MethodType voidType() {
		Class<?>[] p = { Object.class, Object.class };
		return MethodType.methodType(void.class, p);
	}
	/**
	 * Cell 8 repeats the static lookup of cell 2 under its own call site.
	 */
	private static PointsManager getManagerInstance() {
		Linkage nod = Linkage.cells.get(8);
		if (nod == null) {
			try {
				nod = Linkage.keep(8, 
					Linkage.bind(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						getManagerType(),
						1176975919,
						"Y29tLmJyaXJlemEud29ybGRwb2ludHMuV29ybGRQb2ludHM=",
						"Z2V0UG9pbnRzTWFuYWdlcg==",
						"()Lcom/brireza/worldpoints/manager/PointsManager;",
						0.9474921F,
						-1454983749,
						"",
						1
						),
					null
					);
			} catch (LinkageError error) {
				nod = Linkage.keep(8, null, error);
			}
		}
		try {
			return (PointsManager) ((CallSite) nod.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Lazily links and caches each outgoing call once per index, keeping either the result or its
	 * failure.
	 */
	private static final class Linkage {

		/**
		 * Each linked value has one slot: index 1 holds the bootstrap handle and the others hold
		 * call sites. An index above 8 would throw IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);

		// holds either the linked value or the error raised while linking it
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet keeps only the first entry stored at k. Returning cells.get(k) makes a
		 * thread that lost the race use the winner's entry, success or failure.
		 */
		static Linkage keep(int k, Object value, LinkageError error) {
			cells.compareAndSet(k, null, new Linkage(value, error));
			return cells.get(k);
		}

		Object get() {
			// A cached error is rethrown as the same instance on every call.
			if (error != null) throw error;
			return value;
		}

		// args: lookup, name, call site type, then the static bootstrap arguments
		static Object bind(MethodHandle bootstrap, Object... args) {
			try {
				Object o = bootstrap.invokeWithArguments(args);
				// Results that are not a CallSite are rejected, as are sites whose target type
				// differs from the call-site type in args[2].
				if (!(o instanceof CallSite)) throw new ClassCastException();
				CallSite site = (CallSite) o;
				if (!site.getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return o;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * An existing LinkageError cause is returned as is. Otherwise the instanceof checks
		 * replace the default IncompatibleClassChangeError, and the cause, or the exception
		 * itself, is chained.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
}
