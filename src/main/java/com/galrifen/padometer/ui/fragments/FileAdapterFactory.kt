package com.galrifen.padometer.ui.fragments

/** CreateReportsFragment's injected type is the one Hilt_CreateReportsFragment writes. */
typealias FileAdapterFactory = g2.FileAdapterFactory
