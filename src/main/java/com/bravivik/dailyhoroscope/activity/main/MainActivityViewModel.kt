/*
 * Empty ViewModel that MainActivity gets from ViewModelProvider; it holds no state.
 */
package com.bravivik.dailyhoroscope.activity.main

import androidx.lifecycle.ViewModel

class MainActivityViewModel : ViewModel()
