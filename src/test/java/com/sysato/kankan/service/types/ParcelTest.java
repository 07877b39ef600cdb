/*
 * Checks that types handed between screens survive a Parcel write and read. roundTrip writes one
 * value, rewinds, rebuilds it through the type's CREATOR, and asserts that reading consumed
 * exactly the bytes written. That check catches a writer and reader that disagree on field count
 * or order. The test round-trips a video with nested people and episodes, a user with a boolean
 * and badges, a chat message with a nested sender, and a home page with an empty item array.
 */
package com.sysato.kankan.service.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParcelTest {
    @SuppressWarnings("unchecked")
    static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding, reading would start at the end of what was just written.
        parcel.setDataPosition(0);
        T copy = (T) creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        // The copy is already built, so the parcel can go back to its pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void theTypesScreensHandOnSurviveAParcel() {
        VideoInfo video = new VideoInfo();
        video.id = 5;
        video.title = "Moon";
        VideoInfo.Person director = new VideoInfo.Person();
        director.name = "Lee";
        video.directors = new VideoInfo.Person[] {director};
        VideoInfo.Episode episode = new VideoInfo.Episode();
        episode.title = "Two";
        video.episodes = new VideoInfo.Episode[] {episode};
        VideoInfo videoCopy = roundTrip(video, VideoInfo.CREATOR);
        assertEquals(5, videoCopy.id);
        assertEquals("Lee", videoCopy.directors[0].name);
        assertEquals("Two", videoCopy.episodes[0].title);

        User user = new User();
        user.id = "u1";
        user.nickname = "Ann";
        user.isVip = true;
        User.Badge badge = new User.Badge();
        badge.name = "First";
        user.badges = new User.Badge[] {badge};
        User userCopy = roundTrip(user, User.CREATOR);
        assertEquals("Ann", userCopy.nickname);
        assertTrue(userCopy.isVip);
        assertEquals("First", userCopy.badges[0].name);

        ApiSocketIOChatMessageItem message = new ApiSocketIOChatMessageItem();
        message.content = "hi";
        message.sender = new ApiSocketIOUserInfo();
        message.sender.nickname = "Ann";
        ApiSocketIOChatMessageItem messageCopy = roundTrip(message, ApiSocketIOChatMessageItem.CREATOR);
        assertEquals("hi", messageCopy.content);
        assertEquals("Ann", messageCopy.sender.nickname);

        HomePage page = new HomePage();
        page.status = "success";
        // An empty array checks that a length of zero is written and read back as zero.
        page.items = new HomePage$HomePageItem[0];
        HomePage pageCopy = roundTrip(page, HomePage.CREATOR);
        // isSuccess is derived from the status, so "success" must come through the parcel
        // unchanged.
        assertTrue(pageCopy.isSuccess());
        assertEquals(0, pageCopy.items.length);
    }
}
