package com.calverex.sdk.device.presenter.directgateway

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.api.MicroContext

/**
 * Finds the BLE manager registered with the service locator (null when none is).
 */
object ThingBleManagerInitializer : () -> IThingBleManager? {
    override fun invoke(): IThingBleManager? =
        MicroContext.getServiceManager().findServiceByInterface<IThingBleManager>(IThingBleManager::class.java.name)
}
