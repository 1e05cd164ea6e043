package ellera;

import java.util.Vector;

/**
 * The paint actions of one page.
 */
public class Mvector extends Vector{
	static final long serialVersionUID=255102220002L;
}
