package brametor.uppaal;

/**
 * A bend point of a transition.
 */
public class Nail {
	private int posX;
	private int posY;

	public Nail(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}
}
