package unnamed;

import java.io.Serializable;

/**
 * Serializable holder for the last download percent reported; toString prints it.
 */
public final class ProgressState implements Serializable {
	public int progress;

	@Override
	public String toString() {
		return String.valueOf(this.progress);
	}
}
