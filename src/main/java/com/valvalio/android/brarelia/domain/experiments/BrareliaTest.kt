/*
 * Base class for Leanplum A/B tests, whose name is the Leanplum variable key.
 */
package com.valvalio.android.brarelia.domain.experiments

abstract class BrareliaTest(val testName: String) {
    companion object {
        private val brareliaTests = ArrayList<BrareliaTest>()

        val allLeanPlumTests: List<BrareliaTest>
            get() = brareliaTests
    }

    init {
        // A test is registered when its object or instance is first created, so the list holds
        // only tests created so far.
        brareliaTests.add(this)
    }
}
