/*
 * Turns a video detail XML element into a VideoInfo. parseResult passes the parser to
 * parseVideoInfo, which reads the type and id attributes of the current start tag and then
 * dispatches each direct child either to a field assignment or to one of the static list helpers.
 * Those helpers cover people, play addresses, tags, episodes and missing episode numbers. Every
 * helper requires the parser on its container's start tag and ends its loop on that container's
 * end tag, so the caller's nextTag loop resumes at the next sibling. The helpers return null
 * rather than an empty array when no matching child is found.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoDetailParser extends XmlResultParser {
	private static final String TAG = VideoDetailParser.class.getName();

	/**
	 * Collects one Person per child named tagName, taking id, name and weibo_id from its
	 * attributes; other children and other attributes are ignored. For example, a directors
	 * element holding two director children yields a two-element array.
	 */
	private static VideoInfo.Person[] parsePersons(XmlPullParser parser,
			String tagName) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ArrayList<VideoInfo.Person> people = new ArrayList<VideoInfo.Person>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			if (tagName.equals(parser.getName())) {
				VideoInfo.Person person = new VideoInfo.Person();
				int numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("id".equals(attr)) {
						person.id = parseIntValue(s);
					} else if ("name".equals(attr)) {
						person.name = s;
					} else if ("weibo_id".equals(attr)) {
						person.weiboId = s;
					}
				}
				people.add(person);
				// Person data comes only from attributes, so the element's body is skipped so that
				// the parser reaches its end tag before the next nextTag.
				skipElement(parser);
			} else {
				skipElement(parser);
			}
		}
		// An empty container, or one with no matching children, yields null rather than a
		// zero-length array, so the caller's field stays null in that case.
		if (people.size() != 0) {
			return people.toArray(new VideoInfo.Person[people.size()]);
		} else {
			return null;
		}
	}

	/**
	 * Builds one PlayAddress per address child from its type, name and url attributes; the body of
	 * each address is skipped.
	 */
	private static VideoInfo.PlayAddress[] parsePlayAddresses(
			XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ArrayList<VideoInfo.PlayAddress> addrs = new ArrayList<VideoInfo.PlayAddress>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("address".equals(name)) {
				VideoInfo.PlayAddress addr = new VideoInfo.PlayAddress();
				int numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("type".equals(attr)) {
						addr.type = s;
					} else if ("name".equals(attr)) {
						addr.name = s;
					} else if ("url".equals(attr)) {
						addr.url = s;
					}
				}
				addrs.add(addr);
				skipElement(parser);
			} else {
				skipElement(parser);
			}
		}
		if (addrs.size() != 0) {
			return addrs
					.toArray(new VideoInfo.PlayAddress[addrs.size()]);
		} else {
			return null;
		}
	}

	/**
	 * Builds one Tag per tag child from its id and name attributes, returning null when none are
	 * found.
	 */
	private static VideoInfo.Tag[] parseTags(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ArrayList<VideoInfo.Tag> tags = new ArrayList<VideoInfo.Tag>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("tag".equals(name)) {
				VideoInfo.Tag tag = new VideoInfo.Tag();
				int numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("id".equals(attr)) {
						tag.id = parseIntValue(s);
					} else if ("name".equals(attr)) {
						tag.name = s;
					}
				}
				tags.add(tag);
				skipElement(parser);
			} else {
				skipElement(parser);
			}
		}
		if (tags.size() != 0) {
			return tags.toArray(new VideoInfo.Tag[tags.size()]);
		} else {
			return null;
		}
	}

	/**
	 * Parses the episodes element; the parser must be on its start tag.
	 */
	private static VideoInfo.Episode[] parseEpisodes(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ArrayList<VideoInfo.Episode> eps = new ArrayList<VideoInfo.Episode>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("episode".equals(name)) {
				VideoInfo.Episode ep = new VideoInfo.Episode();
				// An id attribute is read first; an id child element, parsed below, comes later in
				// the stream and so replaces it when both are present.
				int numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("id".equals(attr)) {
						ep.id = parseIntValue(s);
					}
				}
				// The episode's children are consumed here field by field, so this inner loop ends
				// on the episode's own end tag and no skipElement is needed before the outer
				// nextTag.
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					name = parser.getName();
					if ("id".equals(name)) {
						ep.id = parseIntValue(parser.nextText());
					} else if ("title".equals(name)) {
						ep.title = parser.nextText();
					} else if ("image".equals(name)) {
						ep.image = parser.nextText();
					} else if ("description".equals(name)) {
						ep.description = parser.nextText();
					} else if ("weight".equals(name)) {
						ep.weight = parseIntValue(parser.nextText());
					} else {
						skipElement(parser);
					}
				}
				eps.add(ep);
			} else {
				skipElement(parser);
			}
		}
		if (eps.size() != 0) {
			return eps.toArray(new VideoInfo.Episode[eps.size()]);
		} else {
			return null;
		}
	}

	/**
	 * Gathers the id attribute of each episode child into an int array in document order. An
	 * episode with no id attribute adds nothing, so episodes with ids 3, none and 7 give {3, 7}.
	 */
	private static int[] parseLostEpisodes(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ArrayList<Integer> eps = new ArrayList<Integer>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("episode".equals(name)) {
				int id = 0;
				int numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("id".equals(attr)) {
						id = parseIntValue(s);
						eps.add(id);
					}
				}
				skipElement(parser);
			} else {
				skipElement(parser);
			}
		}
		// The boxed list is copied into a primitive array; copying from the last index down still
		// keeps each value at its original position.
		final int count = eps.size();
		if (count != 0) {
			int[] result = new int[count];
			for (int i = count - 1; i >= 0; --i) {
				result[i] = eps.get(i);
			}
			return result;
		} else {
			return null;
		}
	}

	@Override
	protected ServiceTypeMarker parseResult(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		return parseVideoInfo(parser);
	}
	
	protected VideoInfo parseVideoInfo(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// Attributes are only available while the parser sits on the start tag, so they are read
		// before the child loop moves it.
		parser.require(XmlPullParser.START_TAG, null, null);
		VideoInfo video = new VideoInfo();
		int numAttrs = parser.getAttributeCount();
		for (int i = 0; i < numAttrs; ++i) {
			String attr = parser.getAttributeName(i);
			String s = parser.getAttributeValue(i);
			if ("type".equals(attr)) {
				video.videoType = s;
				// videoType keeps the raw string while type holds the result of
				// VideoInfo.parseType. The type child element below sets both the same way, and
				// whichever appears later wins.
				video.type = VideoInfo.parseType(s);
			} else if ("id".equals(attr)) {
				video.id = parseIntValue(s);
			}
		}
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("type".equals(name)) {
				String type = parser.nextText();
				video.videoType = type;
				video.type = VideoInfo.parseType(type);
			} else if ("id".equals(name)) {
				video.id = parseIntValue(parser.nextText());
			} else if ("title".equals(name)) {
				video.title = parser.nextText();
			} else if ("image".equals(name)) {
				video.imageUrl = parser.nextText();
			} else if ("douban_comment_url".equals(name)) {
				video.doubanCommentUrl = parser.nextText();
			} else if ("description".equals(name)) {
				video.description = parser.nextText();
			} else if ("pubdate".equals(name)) {
				video.pubDate = parser.nextText();
			} else if ("year".equals(name)) {
				video.year = parser.nextText();
			} else if ("play_count".equals(name)) {
				video.playCount = parseIntValue(parser.nextText());
			} else if ("avg_score".equals(name)) {
				video.rating = parseFloatValue(parser.nextText());
			} else if ("score_count".equals(name)) {
				video.scoreCount = parseIntValue(parser.nextText());
			} else if ("duration".equals(name)) {
				video.duration = parseIntValue(parser.nextText());
			} else if ("play_addresses".equals(name)) {
				video.playAddresses = parsePlayAddresses(parser);
			} else if ("language".equals(name)) {
				video.language = parser.nextText();
			} else if ("area".equals(name)) {
				video.area = parser.nextText();
			} else if ("tags".equals(name)) {
				video.tags = parseTags(parser);
			} else if ("directors".equals(name)) {
				video.directors = parsePersons(parser, "director");
			} else if ("actors".equals(name)) {
				video.actors = parsePersons(parser, "actor");
			} else if ("writers".equals(name)) {
				video.writers = parsePersons(parser, "writer");
			} else if ("episodes_count".equals(name)) {
				video.episodeCount = parseIntValue(parser.nextText());
			} else if ("lost_episodes".equals(name)) {
				video.lostEpisodes = parseLostEpisodes(parser);
			} else if ("episodes".equals(name)) {
				// The count attribute must be read here, before parseEpisodes advances past this
				// start tag. It overwrites any episodes_count value read earlier, and a later
				// episodes_count child would overwrite it in turn.
				numAttrs = parser.getAttributeCount();
				for (int i = 0; i < numAttrs; ++i) {
					String attr = parser.getAttributeName(i);
					String s = parser.getAttributeValue(i);
					if ("count".equals(attr)) {
						video.episodeCount = parseIntValue(s);
					}
				}
				video.episodes = parseEpisodes(parser);
			} else {
				skipElement(parser);
			}
		}
		return video;
	}
}
