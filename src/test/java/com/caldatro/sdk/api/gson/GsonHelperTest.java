/*
 * Checks GsonHelper's JSON mapping for the content models: API integer codes to enums and back,
 * multilingual titles, several date formats and the nested ticket map of play states. Each test
 * parses a literal string and asserts on the model's getters, so a changed field name, enum code
 * or date pattern in the models shows up here.
 */
package com.caldatro.sdk.api.gson;

import com.caldatro.sdk.api.enumeration.EContentListTypes;
import com.caldatro.sdk.api.enumeration.EContentState;
import com.caldatro.sdk.api.enumeration.EContentStatus;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.enumeration.EDisplayLayout;
import com.caldatro.sdk.api.enumeration.ESaleType;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.ContentStatesModel;
import com.caldatro.sdk.api.model.SaleTypesModel;
import com.caldatro.sdk.api.model.TicketsByPackModel;
import com.caldatro.sdk.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonHelperTest {

    @Test
    public void contentFieldsEnumsAndDates() {
        // The title holds HTML tags and an empty alternate-language entry; number feeds the season
        // count and own_series the series id.
        String json = "{\"id\":11,\"title\":{\"en\":\"Night <b>Run</b>\",\"th\":\"\"},"
                + "\"content_type\":3,\"status\":1,\"display_layout\":11,\"number\":2,\"own_series\":7,"
                + "\"release_date\":\"1971/10/19\",\"expiry_date\":\"2030-01-02T03:04:05+0000\","
                + "\"sale_types\":[{\"type\":4}],\"banners\":[{\"banner_image\":\"http://img/b.jpg\"}],"
                + "\"seasons\":[{\"id\":21,\"number\":1,\"year\":\"2019\"}]}";
        ContentModel content = GsonHelper.fromJson(json, ContentModel.class);

        assertEquals(EContentType.Series, content.getContentType());
        assertEquals(EContentStatus.NotAvailable, content.getStatus());
        assertEquals(EDisplayLayout.DMOD, content.getDisplayLayout());
        assertEquals(ESaleType.EST, content.getSaleTypes().get(0).getType());
        // The season count comes from the number field, not from the seasons array, which holds
        // one entry.
        assertEquals(2, content.getSeasonsNumber());
        assertEquals(7, content.getOwnSeriesId());
        // The bold tags are stripped from the title text.
        assertEquals("Night Run", content.getContentTitle());
        assertEquals("http://img/b.jpg", content.getBanners().get(0).getBannerImage());
        assertEquals("2019", content.getSeasons().get(0).getYear());
        // A release date written with slashes comes back in the dash form of Utils.formatDate.
        assertEquals("1971-10-19", Utils.formatDate.format(content.getReleaseDate()));
        // The expiry carries an explicit offset; only the year is compared, read in the default
        // zone, which cannot move this value into another year.
        Calendar expiry = Calendar.getInstance(TimeZone.getDefault());
        expiry.setTime(content.getExpiryDate());
        assertEquals(2030, expiry.get(Calendar.YEAR));

        // Enums are written as their API codes, not ordinals; ApiDate as yyyy-MM-dd.
        SaleTypesModel saleType = new SaleTypesModel();
        saleType.setType(ESaleType.AVOD);
        assertEquals("{\"type\":16}", GsonHelper.toJson(saleType));
        assertTrue(GsonHelper.toJson(content).contains("\"release_date\":\"1971-10-19\""));
        // Reading the same JSON back gives AVOD, so the code mapping works in both directions.
        assertEquals(ESaleType.AVOD, GsonHelper.fromJson("{\"type\":16}", SaleTypesModel.class).getType());

        // No Thai title gives an empty other-language title; the country code names a region.
        ContentModel solo = GsonHelper.fromJson("{\"title\":{\"en\":\"Solo\"},\"country\":\"TH\"}", ContentModel.class);
        assertEquals("", solo.getContentTitleAlt());
        assertEquals("Thailand", solo.getDisplayCountry());
        // toListType is called on an unrelated constant and maps a static id back to its enum,
        // here FAVORITE_CHANNEL's own id.
        assertEquals(EContentListTypes.FAVORITE_CHANNEL, EContentListTypes.WATCHING.toListType(EContentListTypes.FAVORITE_CHANNEL.getStaticId()));
    }

    @Test
    public void badDatesAndMalformedJsonGiveNull() {
        // Both a well-formed but early date and an unparsable word leave the release date null
        // instead of throwing.
        assertNull(GsonHelper.fromJson("{\"release_date\":\"1960-01-01\"}", ContentModel.class).getReleaseDate());
        assertNull(GsonHelper.fromJson("{\"release_date\":\"soon\"}", ContentModel.class).getReleaseDate());
        // Truncated JSON yields a null model rather than an exception, so callers must check for
        // null.
        assertNull(GsonHelper.fromJson("{\"id\":", ContentModel.class));
    }

    @Test
    public void contentStatesTicketsByPack() throws Exception {
        // tickets_by_pack is an object keyed by package id as a string, each key holding a list of
        // tickets.
        String json = "{\"play_token\":\"p1\",\"content_states\":[{\"sale_type\":2,\"state\":1,"
                + "\"available_ticket\":3,\"closing_time\":1700000000,\"tickets_by_pack\":{"
                + "\"7\":[{\"ticket_no\":\"T1\",\"expiry_date\":\"2030-01-02 03:04:05\"},"
                + "{\"ticket_no\":\"T2\",\"expiry_date\":\"2030-02-03 04:05:06\"}],"
                + "\"9\":[{\"ticket_no\":\"T3\",\"expiry_date\":\"2031-01-01 00:00:00\"}]}}]}";
        ContentPlayModel play = GsonHelper.fromJson(json, ContentPlayModel.class);
        ContentStatesModel states = play.getContentStates().get(0);

        assertEquals(ESaleType.TVOD, states.getSaleType());
        assertEquals(EContentState.REDEEMABLE, states.getState());
        assertEquals(3, states.getAvailableTicket());
        assertEquals(1700000000L, states.getClosingTime());
        // The map is keyed by Integer, converted from the JSON string keys, which is why get(7)
        // finds the pack.
        assertEquals(2, states.getTicketsByPackMap().size());
        TicketsByPackModel pack7 = states.getTicketsByPackMap().get(7);
        assertEquals(2, pack7.getTicketNoList().size());
        assertEquals("T2", pack7.getTicketNoList().get(1).getTicketNo());
        // The package id is not in the ticket JSON; it comes from the map key the ticket was
        // listed under.
        assertEquals(7, pack7.getTicketNoList().get(1).getPackageId());
        // Ticket expiry uses the space-separated pattern of Utils.formatDateTime, unlike the
        // content dates above.
        assertEquals(Utils.formatDateTime.parse("2030-02-03 04:05:06"), pack7.getTicketNoList().get(1).getExpiryDate());
        assertEquals("T3", states.getTicketsByPackMap().get(9).getTicketNoList().get(0).getTicketNo());
    }
}
