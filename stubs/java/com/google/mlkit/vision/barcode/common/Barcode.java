// Stand-in for ML Kit's Barcode (see the BarcodeScanner stand-in: decoding is done by zxing). The
// format constants carry ML Kit's values; the typed fields are filled from zxing's result parsers
// and are null when the content is of another type.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ML Kit's display value, corner points, value type, contact info and driver's licence are absent
 * from this stub.
 */
public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final int format;
    private final Rect boundingBox;
    private UrlBookmark url;
    private Email email;
    private Phone phone;
    private Sms sms;
    private WiFi wifi;
    private GeoPoint geoPoint;
    private CalendarEvent calendarEvent;

    /** A decoded zxing result and its box in upright image coordinates. */
    public Barcode(@NonNull Result result, @Nullable Rect boundingBox) {
        rawValue = result.getText();
        format = formatOf(result);
        this.boundingBox = boundingBox;
        ParsedResult parsed = ResultParser.parseResult(result);
        // At most one typed field is filled, the first match below; contents of other types, such
        // as contact cards, leave all of them null, where ML Kit fills its contact info.
        if (parsed instanceof URIParsedResult) {
            URIParsedResult uri = (URIParsedResult) parsed;
            url = new UrlBookmark(uri.getTitle(), uri.getURI());
        } else if (parsed instanceof EmailAddressParsedResult) {
            EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
            email = new Email(first(mail.getTos()), mail.getSubject(), mail.getBody());
        } else if (parsed instanceof TelParsedResult) {
            phone = new Phone(((TelParsedResult) parsed).getNumber());
        } else if (parsed instanceof SMSParsedResult) {
            SMSParsedResult message = (SMSParsedResult) parsed;
            sms = new Sms(first(message.getNumbers()), message.getBody());
        } else if (parsed instanceof WifiParsedResult) {
            WifiParsedResult net = (WifiParsedResult) parsed;
            wifi = new WiFi(net.getSsid(), net.getPassword(), encryptionOf(net.getNetworkEncryption()));
        } else if (parsed instanceof GeoParsedResult) {
            GeoParsedResult geo = (GeoParsedResult) parsed;
            geoPoint = new GeoPoint(geo.getLatitude(), geo.getLongitude());
        } else if (parsed instanceof CalendarParsedResult) {
            CalendarParsedResult event = (CalendarParsedResult) parsed;
            calendarEvent = new CalendarEvent(event.getSummary(), event.getLocation(), event.getDescription(),
                    dateTime(rawValue, event.getStartTimestamp(), event.isStartAllDay()),
                    dateTime(rawValue, event.getEndTimestamp(), event.isEndAllDay()));
        }
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    @Nullable
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Nullable
    public UrlBookmark getUrl() {
        return url;
    }

    @Nullable
    public Email getEmail() {
        return email;
    }

    @Nullable
    public Phone getPhone() {
        return phone;
    }

    @Nullable
    public Sms getSms() {
        return sms;
    }

    @Nullable
    public WiFi getWifi() {
        return wifi;
    }

    @Nullable
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    @Nullable
    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    private static int formatOf(Result result) {
        switch (result.getBarcodeFormat()) {
            case CODE_128: return FORMAT_CODE_128;
            case CODE_39: return FORMAT_CODE_39;
            case CODE_93: return FORMAT_CODE_93;
            case CODABAR: return FORMAT_CODABAR;
            case DATA_MATRIX: return FORMAT_DATA_MATRIX;
            case EAN_13: return FORMAT_EAN_13;
            case EAN_8: return FORMAT_EAN_8;
            case ITF: return FORMAT_ITF;
            case QR_CODE: return FORMAT_QR_CODE;
            case UPC_A: return FORMAT_UPC_A;
            case UPC_E: return FORMAT_UPC_E;
            case PDF_417: return FORMAT_PDF417;
            case AZTEC: return FORMAT_AZTEC;
            // zxing formats outside ML Kit's list map to FORMAT_UNKNOWN, which is -1 and so has
            // every bit set: it passes any format mask tested with &.
            default: return FORMAT_UNKNOWN;
        }
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    private static int encryptionOf(String type) {
        if (type == null || type.isEmpty() || "nopass".equalsIgnoreCase(type)) return WiFi.TYPE_OPEN;
        return "WEP".equalsIgnoreCase(type) ? WiFi.TYPE_WEP : WiFi.TYPE_WPA;
    }

    /**
     * zxing keeps only the time stamp; the raw value is that time written the way the code's text
     * has it (UTC with Z, local, or a date), UTC with Z when none matches.
     */
    private static CalendarDateTime dateTime(String text, long timestamp, boolean allDay) {
        if (timestamp < 0) return null;
        Date date = new Date(timestamp);
        String utc = format("yyyyMMdd'T'HHmmss'Z'", TimeZone.getTimeZone("UTC"), date);
        String local = format(allDay ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss", TimeZone.getDefault(), date);
        // ML Kit gives the time as written in the code's text; here it is rebuilt from the time
        // stamp, so a time written in another zone than UTC or the device's comes back as UTC with
        // Z.
        return new CalendarDateTime(!text.contains(utc) && text.contains(local) ? local : utc);
    }

    private static String format(String pattern, TimeZone zone, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(date);
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        private UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getUrl() {
            return url;
        }
    }

    /**
     * ML Kit's Email also gives an address type (home or work); this stub has none, nor does its
     * Phone.
     */
    public static class Email {
        private final String address;
        private final String subject;
        private final String body;

        private Email(String address, String subject, String body) {
            this.address = address;
            this.subject = subject;
            this.body = body;
        }

        @Nullable
        public String getAddress() {
            return address;
        }

        @Nullable
        public String getSubject() {
            return subject;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }

    public static class Phone {
        private final String number;

        private Phone(String number) {
            this.number = number;
        }

        @Nullable
        public String getNumber() {
            return number;
        }
    }

    public static class Sms {
        private final String phoneNumber;
        private final String message;

        private Sms(String phoneNumber, String message) {
            this.phoneNumber = phoneNumber;
            this.message = message;
        }

        @Nullable
        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        private WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        @Nullable
        public String getSsid() {
            return ssid;
        }

        @Nullable
        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }

    public static class GeoPoint {
        private final double lat;
        private final double lng;

        private GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class CalendarEvent {
        private final String summary;
        private final String location;
        private final String description;
        private final CalendarDateTime start;
        private final CalendarDateTime end;

        private CalendarEvent(String summary, String location, String description,
                              CalendarDateTime start, CalendarDateTime end) {
            this.summary = summary;
            this.location = location;
            this.description = description;
            this.start = start;
            this.end = end;
        }

        @Nullable
        public String getSummary() {
            return summary;
        }

        @Nullable
        public String getLocation() {
            return location;
        }

        @Nullable
        public String getDescription() {
            return description;
        }

        @Nullable
        public CalendarDateTime getStart() {
            return start;
        }

        @Nullable
        public CalendarDateTime getEnd() {
            return end;
        }
    }

    /**
     * Only the raw value is kept in this stub; ML Kit's CalendarDateTime also gives the year,
     * month, day, hours, minutes, seconds and whether it is UTC.
     */
    public static class CalendarDateTime {
        private final String rawValue;

        private CalendarDateTime(String rawValue) {
            this.rawValue = rawValue;
        }

        @Nullable
        public String getRawValue() {
            return rawValue;
        }
    }
}
