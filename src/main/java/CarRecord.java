/**
 * Holds one owned item: its name, the price paid and the value (horsepower) it adds.
 */
public final class CarRecord
{
	public String name;
	public int price;
	public int value;
	
	public CarRecord(String name, int price, int value)
	{
		this.name = name;
		this.price = price;
		this.value = value;
	}
}
