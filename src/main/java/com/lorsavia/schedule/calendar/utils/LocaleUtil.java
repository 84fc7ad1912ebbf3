/*
 * Returns the country code of the locale in the context's current resource configuration.
 */
package com.lorsavia.schedule.calendar.utils;

import android.content.Context;

public final class LocaleUtil
{
    public static String getCountryCode(Context context)
    {
        String locale = context.getResources().getConfiguration().locale.getCountry();
        return locale;
    }
}
