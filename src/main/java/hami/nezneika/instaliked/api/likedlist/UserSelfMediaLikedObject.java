/*
 * Gson model of one entry in the response's "data" array. Field names copy the JSON keys in
 * snake_case because Gson matches them by name, which is why getters read like getCreated_time;
 * renaming a field would leave it null after parsing. Nested classes mirror the caption, user,
 * likes, images and videos objects, and Url is shared by every image and video resolution. Apart
 * from the Likes constructor, only getters exist, so Gson fills the fields by reflection.
 */
package hami.nezneika.instaliked.api.likedlist;

public class UserSelfMediaLikedObject
{
	private Videos			videos;
	private String			type;
	private String			link;
	private Caption			caption;
	private String			created_time;

	private Likes			likes;
	private Images			images;
	private User 			user;
	private String			id;

	public String getLink()
	{
		return link;
	}

	public Caption getCaption()
	{
		return caption;
	}

	public Likes getLikes()
	{
		return likes;
	}

	public String getCreated_time()
	{
		return created_time;
	}

	public Images getImages()
	{
		return images;
	}

	public String getType()
	{
		return type;
	}

	public String getId()
	{
		return id;
	}

	public User getUser()
	{
		return user;
	}

	public Videos getVideos()
	{
		return videos;
	}

	public class Caption
	{
		private String	text;

		public String getText()
		{
			return text;
		}
	}

	public class User
	{
		private String	username;
		private String	full_name;
		private String	profile_picture;
		private String id;

		public String getUsername()
		{
			return username;
		}

		public String getFull_name()
		{
			return full_name;
		}

		public String getProfile_picture()
		{
			return profile_picture;
		}

		public String getId()
		{
			return id;
		}
	}

	/**
	 * Wraps the single "url" key that each image and video resolution object carries.
	 */
	public class Url
	{
		private String	url;

		public String getUrl()
		{
			return url;
		}

	}

	public class Likes
	{
		private int	count;

		public Likes( int count )
		{
			this.count = count;
		}

		public int getCount()
		{
			return count;
		}
	}

	public class Images
	{
		private Url	standard_resolution;
		private Url	thumbnail;
		private Url	low_resolution;

		public Url getLow_resolution()
		{
			return low_resolution;
		}

		public Url getThumbnail()
		{
			return thumbnail;
		}

		public Url getStandard_resolution()
		{
			return standard_resolution;
		}
	}

	public class Videos
	{
		private Url	standard_resolution;
		private Url	low_resolution;

		public Url getLow_resolution()
		{
			return low_resolution;
		}

		public Url getStandard_resolution()
		{
			return standard_resolution;
		}
	}
}
