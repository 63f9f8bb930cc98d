package com.lorvinia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeAgo {

    /**
     * Whole years from a date of birth written "d-M-yyyy" (as the sign-up screen writes it) to
     * today, e.g. the age shown on an invitation card; "" when the date can't be read.
     */
    public static String CalculateYears(String dob) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("d-M-yyyy").parse(dob));
        } catch (ParseException e) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (month < 0 || (month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return String.valueOf(years);
    }
}
