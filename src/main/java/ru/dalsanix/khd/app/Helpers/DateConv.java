/*
 * Turns a date like yyyy-MM-dd into words by replacing the -MM- part with the Russian month name
 * padded by spaces. For example, "2017-03-15" becomes "2017 Марта 15". Text without such a part
 * comes back unchanged.
 */
package ru.dalsanix.khd.app.Helpers;

public class DateConv {

    public static String Convert(String date){

        String r = date
                .replace("-01-", " Января ")
                .replace("-02-", " Февраля ")
                .replace("-03-", " Марта ")
                .replace("-04-", " Апреля ")
                .replace("-05-", " Мая ")
                .replace("-06-", " Июня ")
                .replace("-07-", " Июля ")
                .replace("-08-", " Августа ")
                .replace("-09-", " Сентября ")
                .replace("-10-", " Октября ")
                .replace("-11-", " Ноября ")
                .replace("-12-", " Декабря ");

        return r;

    }
}
