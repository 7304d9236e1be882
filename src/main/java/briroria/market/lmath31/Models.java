/*
 * Plain holder for one model entry: its number and start page, both strings.
 */
package briroria.market.lmath31;

public class Models {
	public String number;
	public String startPage;

	public Models() {

	}
}
