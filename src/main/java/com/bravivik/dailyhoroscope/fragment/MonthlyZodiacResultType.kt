/*
 * Carries the full ZodiacResult type, which Gson uses to decode the monthly result.
 */
package com.bravivik.dailyhoroscope.fragment

import com.google.gson.reflect.TypeToken
import com.bravivik.dailyhoroscope.model.ZodiacResult

class MonthlyZodiacResultType : TypeToken<ZodiacResult>()
