package com.valvalio.android.brarelia.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with a new sandbox for each test, as each run of the app is a new process: the app keeps process-wide
 * singletons (ComponentInjector's data graph is built once from the first Application), which a second Application in
 * the same sandbox would otherwise share. The stub server stays one for the whole run.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.server")
            .doNotAcquireClass(TestServer::class.java.name)
            .doNotAcquireClass("${method.declaringClass.name}.${method.name}")
            .build()
}
