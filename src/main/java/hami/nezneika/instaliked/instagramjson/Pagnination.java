package hami.nezneika.instaliked.instagramjson;

/**
 * Gson target of the reply's "pagination" object.
 */
public class Pagnination
{
	private String	next_max_like_id;

	public String getNext_max_like_id()
	{
		return next_max_like_id;
	}
}
