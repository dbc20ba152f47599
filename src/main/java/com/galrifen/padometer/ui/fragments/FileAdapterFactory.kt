package com.galrifen.padometer.ui.fragments

import javax.inject.Inject

/**
 * Injected into CreateReportsFragment (its fileAdapterFactory field, read from the fragment
 * component's fileAdapterFactoryProvider). The screen only checks that it was injected.
 */
class FileAdapterFactory @Inject constructor()
