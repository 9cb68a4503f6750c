package locale;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import java.util.Locale;

import annotations.ApiCompat;
import org.jetbrains.annotations.NotNull;

/**
 * Class to centralise logic related to various {@link ServiceInfo} values.
 */
public final class ServiceNames {

    private ServiceNames() {
    }

    /**
     * Accesses language preferences to return a name for the service.
     *
     * The values returned here will correspond to the first match of the list
     * of language preferences specified by the system.
     *
     * @return The name for that service according to the system preferences,
     * or null.
     */
    @TargetApi(28)
    @ApiCompat
    @SuppressLint("BanTargetApiAnnotation")
    public static CharSequence getLocalizedServiceName(@NotNull Context context, @NotNull android.telephony.mbms.ServiceInfo currentService) {
        // Below API 28 none of the named-content locale methods are called, and callers get the
        // same null as for a service with no match.
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }

        LocaleList languageList = context.getResources().getConfiguration().getLocales();

        // getNamedContentLocales is called twice. The loop relies on the second call yielding no
        // more entries than the first, or the array write overflows.
        String[] availableLocales = new String[currentService
            .getNamedContentLocales().size()];
        // With no named locales there is nothing to match, so null is returned before the
        // LocaleList is queried.
        if (availableLocales.length == 0) {
            return null;
        }

        int i = 0;
        for (Locale l : currentService.getNamedContentLocales()) {
            // Language tags use hyphens, e.g. new Locale("en", "US") becomes "en-US".
            availableLocales[i++] = l.toLanguageTag();
        }
        Locale firstMatch = languageList.getFirstMatch(availableLocales);
        return firstMatch != null
            ? currentService.getNameForLocale(firstMatch): null;

    }

}
