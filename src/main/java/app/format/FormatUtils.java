/*
 * Static helpers that turn sale figures and timestamps into display text and keep money arithmetic
 * at two decimals. add2, subtract2 and multiply2 compute through BigDecimal and then truncate with
 * roundDown, so a total built from repeated calls drops anything past the cent at each step. The
 * three number formatters share one pattern with a space as grouping separator. The date helpers
 * map a 1-based month through monthName to a string resource, and currentTimestamp writes the
 * digit string that formatTimestamp later parses.
 */
package app.format;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class FormatUtils {
    public static final double add2(double first, double second) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 plus 0.2
        // gives exactly 0.3 here instead of 0.30000000000000004.
        return roundDown(BigDecimal.valueOf(first).add(BigDecimal.valueOf(second)).doubleValue());
    }

    public static final double multiply2(double first, double second) {
        return roundDown(BigDecimal.valueOf(first).multiply(BigDecimal.valueOf(second)).doubleValue());
    }

    /**
     * Truncates toward zero rather than rounding to nearest: 2.349 becomes 2.34 and -1.239 becomes
     * -1.23.
     */
    public static final double roundDown(double number) {
        BigDecimal valueOf = BigDecimal.valueOf(number);
        BigDecimal scale = valueOf.setScale(2, RoundingMode.DOWN);
        return scale.doubleValue();
    }

    public static final double subtract2(double first, double second) {
        return roundDown(BigDecimal.valueOf(first).subtract(BigDecimal.valueOf(second)).doubleValue());
    }

    public static final String withCurrency(String one, String two) {
        String format = String.format(Locale.getDefault(), "%s %s", Arrays.copyOf(new Object[]{one, two}, 2));
        return format;
    }

    public static final String formatCount(int number) {
        // Symbols come from the default locale and only the grouping separator is forced to a
        // space; with groups of three, 1234567 prints as 1 234 567.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        String format = formatter.format((long) number);
        return format;
    }

    public static final String formatPrice(double number) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        // The optional # fraction digits print at most two decimals and drop trailing zeros, so
        // 12.0 prints as 12; a third decimal is rounded by DecimalFormat's default half-even mode.
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        String format = formatter.format(number);
        return format;
    }

    public static final String formatQuantity(long number) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        String format = formatter.format(number);
        return format;
    }

    /**
     * Takes a 1-based month, as currentTimestamp stores it; any value outside 1 to 12 returns the
     * error string instead of throwing.
     */
    public static final String monthName(int month, Resources res) {
        String string;
        switch (month) {
            case 1:
                string = res.getString(R.string.jan);
                return string;
            case 2:
                string = res.getString(R.string.feb);
                return string;
            case 3:
                string = res.getString(R.string.mar);
                return string;
            case 4:
                string = res.getString(R.string.apr);
                return string;
            case 5:
                string = res.getString(R.string.may);
                return string;
            case 6:
                string = res.getString(R.string.jun);
                return string;
            case 7:
                string = res.getString(R.string.jul);
                return string;
            case 8:
                string = res.getString(R.string.aug);
                return string;
            case 9:
                string = res.getString(R.string.sep);
                return string;
            case 10:
                string = res.getString(R.string.oct);
                return string;
            case 11:
                string = res.getString(R.string.nov);
                return string;
            case 12:
                string = res.getString(R.string.dec);
                return string;
            default:
                string = res.getString(R.string.error);
                return string;
        }
    }

    /**
     * Reads fixed-width fields of 4, 2, 2, 2 and 2 digits for year, month, day, hour and minute,
     * ignoring anything after them such as seconds. A string shorter than twelve characters throws
     * StringIndexOutOfBoundsException, and a non-digit in a field throws NumberFormatException.
     */
    public static final String formatTimestamp(String timestamp, Resources res) {
        String yearText = timestamp.substring(0, 4);
        Integer year = Integer.valueOf(Integer.parseInt(yearText));
        String monthText = timestamp.substring(4, 6);
        Integer month = Integer.valueOf(Integer.parseInt(monthText));
        String dayText = timestamp.substring(6, 8);
        Integer day = Integer.valueOf(Integer.parseInt(dayText));
        String hourText = timestamp.substring(8, 10);
        Integer hour = Integer.valueOf(Integer.parseInt(hourText));
        String minuteText = timestamp.substring(10, 12);
        Integer minute = Integer.valueOf(Integer.parseInt(minuteText));
        // Day is printed with %s, so a stored 05 shows as 5, while hour and minute keep two digits
        // through %02d.
        String format = String.format(Locale.getDefault(), "%s, %s %s, %02d:%02d", Arrays.copyOf(new Object[]{year, monthName(month.intValue(), res), day, hour, minute}, 5));
        return format;
    }

    public static final String formatDate(int day, int month, int year, Resources res) {
        String format = String.format(Locale.getDefault(), "%s, %s %s", Arrays.copyOf(new Object[]{Integer.valueOf(year), monthName(month, res), Integer.valueOf(day)}, 3));
        return format;
    }

    /**
     * Builds seven label-and-value lines from string resources; the currency follows the formatted
     * price on the last line.
     */
    public static final String formatSaleDetails(String timestamp, String id, String productId, String productName, String size, long quantity, double fixedPrice, String currency, Resources res) {
        String format = String.format(Locale.getDefault(), "%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s %s", Arrays.copyOf(new Object[]{res.getString(R.string.time), formatTimestamp(timestamp, res), res.getString(R.string.id), id, res.getString(R.string.product_id), productId, res.getString(R.string.product_name), productName, res.getString(R.string.size), size, res.getString(R.string.quantity), formatQuantity(quantity), res.getString(R.string.fixed_price), formatPrice(fixedPrice), currency}, 15));
        return format;
    }

    /**
     * The total comes from the caller rather than from the list, and the timestamp is printed as
     * given. Each sale adds three lines: its 1-based position and id, product id and name, then
     * quantity, size and price. An empty list leaves only the header, a blank line and the total.
     */
    public static final String formatSalesReport(String timestamp, List<SaleModel> sales, String currency, Resources res, double totalFixedPrice) {
        StringBuilder sb = new StringBuilder();
        int size = sales.size();
        for (int i = 0; i < size; i++) {
            sb.append(i + 1);
            sb.append(". ");
            sb.append(sales.get(i).get_id());
            sb.append("\n");
            sb.append(sales.get(i).getProductId());
            sb.append(" ");
            sb.append(sales.get(i).getProductName());
            sb.append("\n");
            // Quantity is appended raw, without the grouping used by formatQuantity.
            sb.append(sales.get(i).getQuantity());
            sb.append("x ");
            sb.append(sales.get(i).getSize());
            sb.append(" -> ");
            sb.append(formatPrice(sales.get(i).getAllFixedPrice()));
            sb.append(" ");
            sb.append(currency);
            sb.append("\n");
        }
        String format = String.format(Locale.getDefault(), "%s\n\n%s\n%s: %s %s", Arrays.copyOf(new Object[]{timestamp, sb.toString(), res.getString(R.string.total), formatPrice(totalFixedPrice), currency}, 5));
        return format;
    }

    /**
     * The counter starts from 0 when absent, so the first id returned is 0000000001. apply updates
     * the in-memory preferences at once, so the next call already sees the new value.
     */
    public static final String nextSaleId(SharedPreferences shp) {
        long lastId = shp.getLong("saleIdPrefs", 0);
        SharedPreferences.Editor edit = shp.edit();
        long nextId = lastId + 1;
        edit.putLong("saleIdPrefs", nextId);
        edit.apply();
        String format = String.format(Locale.getDefault(), "%010d", Arrays.copyOf(new Object[]{Long.valueOf(nextId)}, 1));
        return format;
    }

    public static final String currentTimestamp() {
        Calendar currentTime = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND; MONTH is 0-based, hence the +1.
        String format = String.format(Locale.getDefault(), "%d%02d%02d%02d%02d%02d", Arrays.copyOf(new Object[]{Integer.valueOf(currentTime.get(1)), Integer.valueOf(currentTime.get(2) + 1), Integer.valueOf(currentTime.get(5)), Integer.valueOf(currentTime.get(11)), Integer.valueOf(currentTime.get(12)), Integer.valueOf(currentTime.get(13))}, 6));
        return format;
    }
}
