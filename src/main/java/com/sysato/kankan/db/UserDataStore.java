/*
 * Static helpers over UserDataProvider's numbered tables: type 0 holds search keywords with a use
 * count and last date, type 1 chat messages between two user ids, type 2 records with type, title,
 * url and a status, and type 3 user profiles. Each reader opens a Cursor, maps the rows onto
 * ApiSocketIOChatMessageItem, ApiSocketIOUserInfo or MessageList.Message objects, and closes the
 * Cursor. A null Cursor yields the empty or default result. Saving a chat message also saves both
 * users, and the chat readers call getUser to rebuild sender and receiver from table 3, so a
 * profile must be stored for its name and avatar to appear. No state is kept between calls.
 */
package com.sysato.kankan.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.service.types.ApiSocketIOChatMessageItemComparator;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class UserDataStore {
	private static final String TAG = UserDataStore.class.getName();
	
	
	/**
	 * Counts every row of table 1 whose is_read is 0, and returns 0 when the cursor is null.
	 */
	public static int getUnreadCount(String uid) {
		int result = 0;
		String selection = "is_read=0";
		Cursor c = UserDataProvider.queryByType(1, null, selection, null, null);
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		return result;
	}
	
	/**
	 * Loads every message in either direction between the two ids whose message_id is at least
	 * offsetId, oldest first. The query sorts newest first, so the loop starts at the last row and
	 * walks back. hasTimeGap then compares each item with the older one added just before it.
	 */
	public static ArrayList getChatHistoryFrom(String fromId, String toId, int offsetId){
		String where = String.format("(%s) or (%s)", "from_id=? and to_id=?",
				"to_id=? and from_id=?");
		String selection = where;
		// offsetId is an int, so it is appended to the text rather than bound; offsetId 120 adds
		// "and (message_id>=120)".
		selection = String.format("(%s) and (%s)", selection, "message_id>="+offsetId);
		// The pair repeats in the same order because the second clause names the columns swapped,
		// so it matches messages sent from toId to fromId.
		String[] selectionArgs = new String[] { String.valueOf(fromId), String.valueOf(toId),
				String.valueOf(fromId), String.valueOf(toId) };
		
		Cursor c = UserDataProvider.queryWithLimit(1, null, selection, selectionArgs, "timestamp desc", null);
		ArrayList<ApiSocketIOChatMessageItem> result = new ArrayList<ApiSocketIOChatMessageItem>();
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				// Starting at the last row, the oldest, and moving back turns the newest-first
				// order into oldest-first.
				c.moveToLast();
				for (int i = 0; i < count; i++) {
					ApiSocketIOChatMessageItem item = new ApiSocketIOChatMessageItem();
					item.sender = new ApiSocketIOUserInfo();
					// getUser returns an empty profile rather than null when the id has no row in
					// table 3, so the placeholder above is always replaced by a usable object.
					item.sender = getUser(c.getString(c.getColumnIndexOrThrow("from_id")));
					item.receiver = new ApiSocketIOUserInfo();
					item.receiver = getUser(c.getString(c.getColumnIndexOrThrow("to_id")));
					item.content = c.getString(c.getColumnIndexOrThrow("message"));
					item.id = c.getInt(c.getColumnIndexOrThrow("message_id"));
					// The timestamp is stored as text, so it is parsed back; text that is not a
					// number makes Long.parseLong throw NumberFormatException.
					item.time = Long.parseLong(c.getString(c.getColumnIndexOrThrow("timestamp")));
					// i always equals the current size of result, so hasTimeGap compares with the
					// message added on the previous pass.
					item.showTime = hasTimeGap(result, i, item.time);
					result.add(item);
					c.moveToPrevious();
				}
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Uses the same row mapping as getChatHistoryFrom, but with no message_id filter; a limit
	 * string keeps only the newest rows, which still come back oldest first.
	 */
	public static ArrayList getChatHistoryPage(String fromId, String toId, int offsetId, boolean up){
		String where = String.format("(%s) or (%s)", "from_id=? and to_id=?",
				"to_id=? and from_id=?");
		String selection = where;
		String[] selectionArgs = new String[] { String.valueOf(fromId), String.valueOf(toId),
				String.valueOf(fromId), String.valueOf(toId) };

		// The limit text is "0 ," followed by offsetId, plus 10 unless up is true. offsetId 20
		// with up false gives "0 ,30", which in SQLite LIMIT syntax means offset 0 and count 30;
		// with up true it gives "0 ,20".
		Cursor c = UserDataProvider.queryWithLimit(1, null, selection, selectionArgs, "timestamp desc", "0 ,"+(String.valueOf(offsetId + (up ? 0 : 10))));
		ArrayList<ApiSocketIOChatMessageItem> result = new ArrayList<ApiSocketIOChatMessageItem>();
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				c.moveToLast();
				for (int i = 0; i < count; i++) {
					ApiSocketIOChatMessageItem item = new ApiSocketIOChatMessageItem();
					item.sender = new ApiSocketIOUserInfo();
					item.sender = getUser(c.getString(c.getColumnIndexOrThrow("from_id")));
					item.receiver = new ApiSocketIOUserInfo();
					item.receiver = getUser(c.getString(c.getColumnIndexOrThrow("to_id")));
					item.content = c.getString(c.getColumnIndexOrThrow("message"));
					item.id = c.getInt(c.getColumnIndexOrThrow("message_id"));
					item.time = Long.parseLong(c.getString(c.getColumnIndexOrThrow("timestamp")));
					item.showTime = hasTimeGap(result, i, item.time);
					result.add(item);
					c.moveToPrevious();
				}
			}
			c.close();
		}
		return result;
	}
	

	/**
	 * Deletes every row of table 0, the stored search keywords.
	 */
	public static void clearSearchHistory() {
		UserDataProvider.deleteByType(0, null, null);
	}

	/**
	 * The id is written into the selection as a quoted literal rather than bound; only the status
	 * column of the matching table 2 row changes.
	 */
	public static void updateMessageStatus(int id, int status) {
		ContentValues values = new ContentValues(1);
		values.put("status", status);
		UserDataProvider.updateByType(2, values, "id=\""+id+"\"", null);
	}
	
	/**
	 * Inserts a profile row when the id is new, and otherwise rewrites image, nickname and vip
	 * through updateUser; isVip is stored as 1 or 0.
	 */
	public static void saveUser(ApiSocketIOUserInfo user) {
		if (!hasUser(user.id)) {
			ContentValues values = new ContentValues(3);
			values.put("userid", user.id);
			values.put("image", user.avatar);
			values.put("nickname", user.nickname);
			values.put("vip", user.isVip?1:0);
			
			UserDataProvider.insertByType(3, values);
		} else {
			updateUser(user);
		}
	}

	/**
	 * Keeps one row per keyword. The first search inserts search_num 1; later ones raise the count
	 * and refresh recent_date, so a keyword at 3 becomes 4.
	 */
	public static void saveSearchKeyword(String searchKeyword, long currTime) {
		// getSearchNum returns 0 when the keyword has no row, which selects the insert branch.
		int num = getSearchNum(searchKeyword);
		if (num > 0) {
			ContentValues values = new ContentValues(2);
			values.put("recent_date", currTime);
			values.put("search_num", (num + 1));
			UserDataProvider.updateByType(0, values, "key_word=?",
					new String[] { String.valueOf(searchKeyword) });
		} else {
			ContentValues values = new ContentValues(3);
			values.put("key_word", searchKeyword);
			values.put("recent_date", currTime);
			values.put("search_num", 1);
			UserDataProvider.insertByType(0, values);
		}

	}

	/**
	 * Marks as read every chat row sent by or to userId whose message_id is at most maxMsgId.
	 * maxMsgId must parse as an int, or Integer.valueOf throws NumberFormatException; "57" adds
	 * (message_id <= 57).
	 */
	public static void markMessagesRead(String userId, String maxMsgId) {
		String where = "from_id=? or to_id=?";
		String selection = where;
		selection = String.format("(%s) and (%s)", selection, "message_id <= " + Integer.valueOf(maxMsgId));
		ContentValues values = new ContentValues(1);
		values.put("is_read", 1);
		UserDataProvider.updateByType(1, values, selection,
				new String[] { String.valueOf(userId), String.valueOf(userId) });
	}

	/**
	 * Looks up table 2 by its id column; a null cursor counts as not found.
	 */
	public static boolean containsMessage(int id) {
		boolean result = false;
		Cursor c = UserDataProvider.queryByType(2, null, "id=\"" + id
				+ "\"", null, null);
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	/**
	 * Passes outgoing as false, so is_read comes only from msg.read.
	 */
	public static boolean saveChatMessage(ApiSocketIOChatMessageItem msg) {
		return saveChatMessage(msg, false);
	}

	/**
	 * Inserts only when no row has this messageId and returns true in that case; a duplicate
	 * returns false. Both user profiles are saved or refreshed either way. Outgoing messages are
	 * always stored as read.
	 */
	public static boolean saveChatMessage(ApiSocketIOChatMessageItem msg, boolean outgoing) {
		boolean result = true;
		if (!hasChatMessage(msg.id)) {
			ContentValues values = new ContentValues(6);
			values.put("message_id", msg.id);
			values.put("from_id", msg.sender.id);
			values.put("to_id", msg.receiver.id);
			values.put("message", msg.content);
			values.put("timestamp", String.valueOf(msg.time));
        	values.put("is_read", outgoing || msg.read ? 1 : 0);
			UserDataProvider.insertByType(1, values);
		} else {
			result = false;
		}
		// the rows name both sides by id only; their profiles are kept in table 3
		saveUser(msg.sender);
		saveUser(msg.receiver);
		return result;
	}

	/**
	 * Inserts a table 2 record only when containsMessage finds no row with its id, and returns
	 * whether a row was inserted.
	 */
	public static boolean saveMessage(MessageList.Message msg) {
		ContentValues values;
		boolean result;
		if (containsMessage(msg.id)) {
			result = false;
		} else {
			values = new ContentValues(7);
			values.put("id", msg.id);
			values.put("type", msg.type);
			values.put("name", msg.name);
			values.put("title", msg.title);
			values.put("url", msg.url);
			values.put("create_time", msg.createTime);
			values.put("status", msg.status);

			UserDataProvider.insertByType(2, values);
			result = true;
		}
		return result;
	}
	
	// true when the message at idx is not close in time to the previous one
	public static boolean hasTimeGap(ArrayList<ApiSocketIOChatMessageItem> result, int idx, long timestamp){
		// The first item, idx 0, has nothing before it, so it always shows its time.
		if(idx > 0){
			boolean b = !DateFormatter.isWithinMinute(result.get(idx -1).time, timestamp);
			return b;
		}
		else return true;
	}
	
	
	/**
	 * Saves each message through saveChatMessage, which skips ids that are already stored. It
	 * returns true in every case, including a null array.
	 */
	public static boolean saveChatMessages(ApiSocketIOChatMessageItem[] messages) {
		if (messages != null) {
			for (int i = 0; i != messages.length; ++i) {
				saveChatMessage(messages[i]);
			}
		}

		return true;
	}

	/**
	 * Returns the text of the newest message in either direction between the two ids, or null when
	 * there is none.
	 */
	public static String getLastMessage(String fromId, String toId) {
		String result = null;
		String where = String.format("(%s) or (%s)", "from_id=? and to_id=?",
				"from_id=? and to_id=?");
		String selection = where;
		// The second clause names the columns in the same order, so the arguments are swapped for
		// it, and it matches messages from toId to fromId.
		String[] selectionArgs = new String[] { String.valueOf(fromId), String.valueOf(toId),
				String.valueOf(toId), String.valueOf(fromId) };

		Cursor c = UserDataProvider.queryByType(1, new String[] { "message" }, selection, selectionArgs, "timestamp DESC");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() > 0) {
				result = c.getString(c.getColumnIndexOrThrow("message"));
			}				
			c.close();
		}
		return result;
	}

	/**
	 * Builds one summary item per conversation. Each kept (from_id, to_id) pair yields sender,
	 * receiver, an unread flag, and the latest message text and time, and the list is then sorted
	 * with ApiSocketIOChatMessageItemComparator.
	 */
	public static ArrayList getConversations(String userId) {
		
		Cursor c = UserDataProvider.queryDistinct(true, 1, new String[] { "from_id", "to_id"}, null, null, null);
		ArrayList<ApiSocketIOChatMessageItem> result = new ArrayList<ApiSocketIOChatMessageItem>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				c.moveToFirst();
				for (int i = 0; i < count; i++) {
					ApiSocketIOChatMessageItem item = new ApiSocketIOChatMessageItem();
					String from = c.getString(c.getColumnIndexOrThrow("from_id"));
					String to = c.getString(c.getColumnIndexOrThrow("to_id"));
					
					// A pair is skipped when both of its ids were seen before, so after (A,B) the
					// reverse pair (B,A) is dropped; so is (B,C) once (A,B) and (A,C) were listed,
					// since B and C are both in the map.
					if(hashMap.get(from) != null && hashMap.get(to) != null){
						c.moveToNext();
						continue;
					}

					hashMap.put(from, from);
					hashMap.put(to, to);
					
					item.sender = new ApiSocketIOUserInfo();
					item.sender = getUser(from);
					
					item.receiver = new ApiSocketIOUserInfo();
					item.receiver = getUser(to);
					// unreadCount is set to 1 or 0, a flag for any unread message in either
					// direction, not a count.
					item.unreadCount = hasUnreadMessages(item.sender.id, item.receiver.id) ? 1 : 0;
					item.content = getLastMessage(item.sender.id, item.receiver.id);
					// The pair was read from table 1, so getLastMessageTime finds at least one
					// row; its text timestamp is parsed here.
					item.time = Long.parseLong(getLastMessageTime(item.sender.id, item.receiver.id));
					result.add(item);
					
					c.moveToNext();
				}
			}
			c.close();
		}

		Collections.sort(result,
				new ApiSocketIOChatMessageItemComparator(Objects.requireNonNull(new ApiSocketIOChatMessageItem())));
		return result;
	}

	/**
	 * Default page: the newest messageId plus 10 rows of the conversation, oldest first.
	 */
	public static ArrayList getChatHistory(String fromId, String toId, int messageId) {
		return getChatHistoryPage(fromId, toId, messageId, false);
	}
	
	/**
	 * Rewrites the profile fields of the row matching user.id; when no row has that id, nothing
	 * changes.
	 */
	public static void updateUser(ApiSocketIOUserInfo user) {
		ContentValues values = new ContentValues(3);
		values.put("image", user.avatar);
		values.put("nickname", user.nickname);
		values.put("vip", user.isVip?1:0);
		UserDataProvider.updateByType(3, values, "userid=?", new String[] { String.valueOf(user.id) });
	}

	
	/**
	 * msgId is an int appended directly to the selection; the result is true when table 1 already
	 * has that message_id.
	 */
	public static boolean hasChatMessage(int msgId) {
		boolean result = false;
		Cursor c = UserDataProvider.queryByType(1, null, "message_id=" + msgId,
				null, null);
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	/**
	 * Returns up to 20 keywords, most recently searched first. It returns an empty array when the
	 * table is empty and null when the cursor is null; with 35 rows, fRecent holds the newest 20.
	 */
	public static String[] getRecentSearchKeywords() {
		String[] fRecent = null;
		Cursor c = UserDataProvider.queryByType(0, null, null, null, "recent_date DESC");
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				final int MAXNUM = 20;
				fRecent = new String[count > MAXNUM ? MAXNUM : count];
				c.moveToFirst();
				for (int i = 0; i < fRecent.length; i++) {
					fRecent[i] = c.getString(c.getColumnIndexOrThrow("key_word"));					
					c.moveToNext();
				}
			} else {
				fRecent = new String[0];
			}
			c.close();
		}
		return fRecent;
	}
	
	/**
	 * Counts table 2 rows whose status is 0; other statuses are not included.
	 */
	public static int countPendingMessages() {
		int result = 0;
		Cursor c = UserDataProvider.queryByType(2, null, "status=0",
				null, null);
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		return result;
	}
	
	/**
	 * Never returns null: an unknown uid or a null cursor yields a new ApiSocketIOUserInfo with
	 * default fields. A vip value of 1 maps to true and any other value to false.
	 */
	public static ApiSocketIOUserInfo getUser(String uid) {
		Cursor c = UserDataProvider.queryWithLimit(3, null, "userid=?", new String[] { String.valueOf(uid) }, null, null);
		ApiSocketIOUserInfo result = new ApiSocketIOUserInfo();
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				result.id = c.getString(c.getColumnIndexOrThrow("userid"));
				result.avatar = c.getString(c.getColumnIndexOrThrow("image"));
				result.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));	
				result.isVip = c.getInt(c.getColumnIndexOrThrow("vip")) == 1;
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Works like getLastMessage but returns the newest timestamp text, or null when the pair has
	 * no messages.
	 */
	public static String getLastMessageTime(String fromId, String toId) {
		String result = null;
		String where = String.format("(%s) or (%s)", "from_id=? and to_id=?",
				"from_id=? and to_id=?");
		String selection = where;
		String[] selectionArgs = new String[] { String.valueOf(fromId), String.valueOf(toId),
				String.valueOf(toId), String.valueOf(fromId) };

		Cursor c = UserDataProvider.queryByType(1, new String[] { "timestamp" }, selection, selectionArgs, "timestamp DESC");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() > 0) {
				result = c.getString(c.getColumnIndexOrThrow("timestamp"));
			}				
			c.close();
		}
		return result;
	}
	
	/**
	 * Reads every table 2 record whose status is not 2, in the order the provider returns them;
	 * markPendingMessagesSent later uses the same selection to set these rows to 2.
	 */
	public static ArrayList getUnfinishedMessages() {
		ArrayList<MessageList.Message> results = new ArrayList<MessageList.Message>();

		Cursor c = UserDataProvider
				.queryByType(2, null, "status<>\"2\"", null, null);

		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				c.moveToFirst();
				for (int i = 0; i < count; i++) {
					MessageList.Message item = new MessageList.Message();
					item.id = c.getInt(c.getColumnIndexOrThrow("id"));
					item.type = c.getInt(c.getColumnIndexOrThrow("type"));
					item.name = c.getString(c.getColumnIndexOrThrow("name"));
					item.title = c.getString(c.getColumnIndexOrThrow("title"));
					item.url = c.getString(c.getColumnIndexOrThrow("url"));
					item.createTime = c.getString(c.getColumnIndexOrThrow("create_time"));
					item.status = c.getInt(c.getColumnIndexOrThrow("status"));					
					results.add(item);
					c.moveToNext();
				}
			}
			c.close();
		}

		return results;
	}
	/**
	 * True when table 3 has a row for uid; saveUser uses it to choose between insert and update.
	 */
	public static boolean hasUser(String uid) {
		boolean result = false;
		Cursor c = UserDataProvider.queryByType(3, null, "userid=?", new String[] { String.valueOf(uid) }, null);
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}
	
	/**
	 * True when any unread row exists in either direction; the second clause receives the swapped
	 * argument pair.
	 */
	public static boolean hasUnreadMessages(String fromId, String toId) {
		String where = "from_id=? and to_id=?";
		String selection = String.format("(%s or %s) and (%s)", where, "from_id=? and to_id=?", "is_read=0");
		String[] selectionArgs = new String[] { String.valueOf(fromId), String.valueOf(toId),
				String.valueOf(toId), String.valueOf(fromId) };
		
		boolean result = false;
		Cursor c = UserDataProvider.queryByType(1, null, selection, selectionArgs, null);
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}
	
	/**
	 * Returns the stored search_num of the keyword, or 0 when it has no row or the cursor is null.
	 */
	private static int getSearchNum(String searchKeyword) {
		int result = 0;
		Cursor c = UserDataProvider.queryByType(0, new String[] { "search_num" },
				"key_word=?", new String[] { String.valueOf(searchKeyword) }, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				result = c.getInt(c.getColumnIndexOrThrow("search_num"));
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Sets status 2 on every table 2 row not already at 2, the same rows that
	 * getUnfinishedMessages returns.
	 */
	public static void markPendingMessagesSent() {
		ContentValues values = new ContentValues(1);
		values.put("status", 2);
		UserDataProvider
				.updateByType(2, values, "status<>\"2\"", null);
	}
	
	/**
	 * Deletes every stored chat message; user profiles in table 3 stay.
	 */
	public static void clearChatMessages() {
		UserDataProvider.deleteByType(1, null, null);
	}

	/**
	 * Returns the highest message_id as text, or "-1" when table 1 is empty or the cursor is null.
	 */
	public static String getLatestMessageId() {
		String s = "-1";
		
		Cursor c = UserDataProvider.queryByType(1, null, null, null, "message_id DESC");
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				s = c.getString(c.getColumnIndex("message_id"));
			}
			c.close();
		}
		return s;
	}
	
	

}
