/**
 * Holds one result entry: a player name, a score and the distance reached.
 */
public final class CarRecord
{
	public String playerName;
	public int score;
	public int distance;
	
	public CarRecord(String playerName, int score, int distance)
	{
		this.playerName = playerName;
		this.score = score;
		this.distance = distance;
	}
}
