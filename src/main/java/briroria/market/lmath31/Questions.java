/*
 * Mutable record for one question: text, options, correct and student answers, and points starting
 * at zero.
 */
package briroria.market.lmath31;

public class Questions {

	public String quest;
	public int id;
	public String[] Answers = null;
	public String header;
	public String CorrectAnswer = null;
	public String StudentAnswer = null;
	public String tybe;

	public int Points = 0;

	public Questions() {

	}
}
