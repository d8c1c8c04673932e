package com.valvalio.android.brarelia.presentation.controllers

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's activities. The up arrow is left to the hosted fragments (see BaseFragment).
 */
abstract class AppActivity : AppCompatActivity()
