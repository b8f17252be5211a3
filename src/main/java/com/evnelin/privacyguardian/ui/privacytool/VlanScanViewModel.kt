/*
 * Finds devices on the Wi-Fi subnet. startScan launches one coroutine that moves to the IO
 * dispatcher, derives the host range from the Wi-Fi and DHCP info, reads the ARP table and the
 * vendor list once, and probes hosts concurrently, posting the growing list after each hit. Once
 * every probe ends it sets the final list and calls onFinish. finishScan then copies that list
 * into the singleton SharedViewModel for the result page; stopScan cancels the job.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.content.Context
import android.net.wifi.WifiManager
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.HostInfo
import com.evnelin.privacyguardian.data.bean.VlanDeviceEntity
import com.evnelin.privacyguardian.ui.SharedViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.InetAddress
import java.nio.ByteBuffer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Scans the IPv4 subnet of the Wi-Fi connection (at most a /24) for devices that answer, a bounded
 * number of probes at once.
 */
class VlanScanViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedViewModel: SharedViewModel
) : ViewModel() {
    val connected = ObservableBoolean()
    val scanning = ObservableBoolean()
    private val deviceList = MutableLiveData<List<VlanDeviceEntity>>(emptyList())
    private var scanJob: Job? = null

    fun getDeviceList(): LiveData<List<VlanDeviceEntity>> = deviceList

    fun onNetworkConnected() = connected.set(true)

    fun onNetworkDisconnected() = connected.set(false)

    /** Probes every host of the subnet in the background, then runs onFinish on the main thread. */
    fun startScan(onFinish: () -> Unit) {
        scanJob?.cancel()
        scanning.set(true)
        deviceList.value = emptyList()
        scanJob = viewModelScope.launch {
            val found = mutableListOf<VlanDeviceEntity>()
            withContext(Dispatchers.IO) {
                val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                @Suppress("DEPRECATION")
                val self = Integer.reverseBytes(wifi.connectionInfo.ipAddress)
                @Suppress("DEPRECATION")
                val dhcp = wifi.dhcpInfo
                val gateway = dhcp?.gateway?.let(Integer::reverseBytes) ?: 0
                // bitCount ignores byte order; masks wider than /24 are narrowed to 24 prefix
                // bits, so a /16 or a missing netmask gives 8 host bits and a /28 gives 4.
                val hostBits = 32 - maxOf(Integer.bitCount(dhcp?.netmask ?: 0), 24)
                val network = self and (-1 shl hostBits)
                val hosts = if (self == 0) emptyList() else (1 until (1 shl hostBits) - 1).map { network or it }
                val arp = readArpTable()
                val vendors = readVendors()
                val probes = Semaphore(PARALLEL_PROBES)
                hosts.map { host ->
                    async {
                        probes.withPermit {
                            val address = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(host).array())
                            // A silent host costs up to PROBE_TIMEOUT_MS, and 32 probes run at
                            // once, so 254 silent hosts take about eight rounds of 500 ms.
                            if (address.isReachable(PROBE_TIMEOUT_MS)) {
                                val mac = arp[address.hostAddress]
                                val type = when (host) {
                                    self -> R.string.device_type_self
                                    gateway -> R.string.device_type_gateway
                                    else -> R.string.device_type_other
                                }
                                val device = VlanDeviceEntity(
                                    address,
                                    address.canonicalHostName.takeIf { it != address.hostAddress },
                                    mac,
                                    mac?.let { vendors[it.replace(":", "").take(6).uppercase()] }?.let(::HostInfo),
                                    context.getString(type)
                                )
                                // Probes finish on several IO threads, so adding and snapshotting
                                // share one lock; postValue is needed because this runs off the
                                // main thread.
                                synchronized(found) {
                                    found += device
                                    deviceList.postValue(found.toList())
                                }
                            }
                        }
                    }
                }.awaitAll()
            }
            // Back on the main thread, assigning value directly makes the full list visible before
            // onFinish runs; if the job was cancelled, withContext throws instead and onFinish is
            // skipped.
            deviceList.value = found.toList()
            onFinish()
        }
    }

    /** Leaves the scanning state and hands the devices found to the result page. */
    fun finishScan() {
        scanning.set(false)
        // Reads deviceList as it stands, so it hands over every device found only after startScan
        // has made its final assignment.
        sharedViewModel.getVlanDeviceList().value = deviceList.value
    }

    fun stopScan() {
        scanJob?.cancel()
        scanning.set(false)
    }

    /** IP to MAC from the kernel's ARP table, where the system lets it be read. */
    private fun readArpTable(): Map<String, String> = runCatching {
        // The header line is dropped; column 0 is the IP and column 3 the MAC, and all-zero MACs
        // mark incomplete entries. Any read failure yields an empty map, which leaves mac and
        // hostInfo null.
        File("/proc/net/arp").readLines().drop(1).map { it.split(Regex("\\s+")) }
            .filter { it.size > 3 && it[3] != "00:00:00:00:00:00" }
            .associate { it[0] to it[3] }
    }.getOrDefault(emptyMap())

    /** Vendor names by the MAC's first three bytes, from the oui.txt asset. */
    private fun readVendors(): Map<String, String> =
        context.assets.open("oui.txt").bufferedReader().useLines { lines ->
            lines.map { it.split('\t') }.associate { it[0] to it[1] }
        }

    private companion object {
        const val PARALLEL_PROBES = 32
        const val PROBE_TIMEOUT_MS = 500
    }
}
