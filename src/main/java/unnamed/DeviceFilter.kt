/*
 * Serves several roles through one shared store field, picked by the constructor: a set of USB
 * identities for device matching, a SparseBooleanArray of port ids, a ByteArrayOutputStream that
 * collects a response up to a done line, a SessionRegistry for provider sessions, or a ScrollLogic
 * assigned from outside. The meaning of complete changes with the role. Each method casts store to
 * the one type it needs, so a method called on the wrong role fails at its cast.
 */
package unnamed

import android.util.SparseBooleanArray
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import com.evvelin.xcertplay.transport.EndpointSet as UsbIdentity

class DeviceFilter : Provider, ScrollHandler {

    var store: Any? = null
    @JvmField var complete: Boolean = false

    /**
     * With identities null and complete true, matching accepts any product of the allowed vendor.
     * A non-null set must be non-empty, and every entry must carry that vendor id.
     */
    constructor(identities: Set<UsbIdentity>?, complete: Boolean) {
        store = identities
        this.complete = complete

        if (identities != null && identities.isEmpty()) {
            Logger.fail(
                "At least one iPhone USB identity is required when not using Apple-vendor discovery"
            )
            throw NullPointerException()
        }

        if (identities != null) {
            for (identity in identities) {
                // 1452 is Apple's USB vendor ID
                if (identity.vendorId != 1452) {
                    Logger.fail(
                        "iPhone USB identities must use Apple vendor ID 0x" +
                            Integer.toString(1452, 16)
                    )
                    throw NullPointerException()
                }
            }
        }
    }

    constructor()

    /**
     * Kind 1 gives a port-id builder and kind 4 a response buffer. Any other value, for example 2,
     * gives a SessionRegistry(3).
     */
    constructor(kind: Int) {
        store = when (kind) {
            1 -> SparseBooleanArray()
            4 -> ByteArrayOutputStream()
            else -> SessionRegistry(3)
        }
    }

    /**
     * When complete is false, a null store counts as an empty set, so every pair is rejected. When
     * complete is true, only the vendor is checked, so matches(1452, 7) is true.
     */
    @Suppress("UNCHECKED_CAST")
    fun matches(vendorId: Int, productId: Int): Boolean {
        if (complete) {
            return vendorId == 1452
        }
        val identities = store as Set<UsbIdentity>?
        return (identities ?: EmptySetValue.INSTANCE).contains(UsbIdentity(vendorId, productId))
    }

    /**
     * Reports nothing consumed unless complete is set and no scroll is running. The delta is
     * reversed before dispatch and reversed back afterwards, so the result comes back in the
     * caller's direction.
     */
    override fun computeOffset(source: Int, consumed: Long, available: Long): Long {
        if (complete) {
            val logic = store as ScrollLogic
            if (!logic.scrollState.isScrolling()) {
                val delta = logic.toAxis(available)
                val reversed = logic.reverseIfNeeded(delta)
                val dispatched = logic.scrollState.dispatchDelta(reversed)
                val restored = logic.reverseIfNeeded(dispatched)
                return logic.toOffset(restored)
            }
        }
        return 0L
    }

    /**
     * Subtracts what the fling consumed from available. If a fling is already running, nothing is
     * subtracted, and with complete false the result is zero.
     */
    override suspend fun awaitResult(consumed: Long, available: Long): Any {
        var remaining = 0L
        if (complete) {
            val logic = store as ScrollLogic
            if (!logic.flinging) {
                remaining = (logic.flingWith(available) as VelocityValue).packed
            }
            remaining = VelocityValue.subtract(available, remaining)
        }
        return VelocityValue(remaining)
    }

    override fun create(): ProviderSession {
        val registry = store as SessionRegistry
        return DefaultProviderSession(registry, complete)
    }

    /**
     * Drops the chunk once the response is complete, or when it would take the buffer past 4096
     * bytes (4000 stored plus 100 new is rejected). The whole buffer is decoded each time, so a
     * done line split across chunks is still detected.
     */
    @Throws(IOException::class)
    fun appendResponse(bytes: ByteArray) {
        val buffer = store as ByteArrayOutputStream
        if (complete || buffer.size() + bytes.size > 4096) {
            Logger.ioFailure("interactive response limit")
            return
        }

        buffer.write(bytes)
        val text = buffer.toString("UTF-8")
        if (text == "done\n" || StringsKt.endsWith(text, "\ndone\n", false)) {
            complete = true
        }
    }

    fun addPortId(id: Int) {
        Logger.check(!complete)
        (store as SparseBooleanArray).append(id, true)
    }

    /**
     * Seals the builder, so any later addPortId or build fails its check.
     */
    fun build(): FlagCollection {
        Logger.check(!complete)
        complete = true
        return FlagCollection(store as SparseBooleanArray)
    }

    /**
     * Reports a finished response only once, then clears the flag.
     */
    fun consumeDone(): Boolean {
        if (!complete) return false
        complete = false
        return true
    }

    /**
     * For ok, newline, done, newline, one trailing done line is removed and then the trailing
     * newlines, which leaves ok.
     */
    @Throws(UnsupportedEncodingException::class)
    fun readResponseText(): String {
        val stream = store as ByteArrayOutputStream
        return StringsKt.trimEnd(StringsKt.removeSuffix(stream.toString("UTF-8"), "done\n"), '\n', '\r')
    }
}
