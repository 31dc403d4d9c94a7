/*
 * Merges several NTA models into one new NTA by adding each model's global declarations and
 * automata to it and rebuilding its system declaration. Lines before the first one starting with
 * "system" are copied as ordinary system declarations; that line and every later one are split
 * into single instance names.
 */
package brametor.uppaal.modelcombiner;

import java.util.LinkedList;
import java.util.List;

import uppaal.Declaration;
import uppaal.NTA;
import uppaal.SystemDeclaration;

public class Combiner
{
	private List<NTA> ntaSystems;

	/**
	 * @param ntaSystems
	 */
	public Combiner(List<NTA> ntaSystems)
	{
		this.ntaSystems = ntaSystems;
	}

	public Combiner()
	{
		ntaSystems = new LinkedList<NTA>();
	}

	public void addNTA(NTA ntaModel)
	{
		ntaSystems.add(ntaModel);
	}

	public NTA combineNtaSystems()
	{
		// A null list yields null, while an empty list yields a fresh, empty NTA.
		if (ntaSystems == null)
		{
			return null;
		}

		NTA finalSystem = new NTA();
		for (NTA sys : ntaSystems)
		{
			// Add declarations
			Declaration decl = sys.getDeclarations();
			finalSystem.getDeclarations().add(decl);

			// Add all automata
			finalSystem.addAutomata(sys.getAutomata());

			// Add system declarations
			SystemDeclaration sysDecl = sys.getSystemDeclaration();

			// Reset for each input model, so each model's instance section is found on its own.
			boolean systemInstance = false;
			for (String declaration : sysDecl.getDeclarations())
			{
				if (!declaration.startsWith("system") && !systemInstance)
				{
					finalSystem.getSystemDeclaration().addDeclaration(declaration);
				} else
				{
					systemInstance = true;
				}

				if (systemInstance)
				{
					if (declaration.startsWith("system"))
					{
						// Example: "system a, b;" becomes " a, b", splits into " a" and " b", and
						// trims to instances a and b; empty pieces are dropped.
						declaration = declaration.replace("system", "");
					}
					declaration = declaration.replace(";", "");
					String splittedString[] = declaration.split(",");

					for (String sysDeclaration : splittedString)
					{
						sysDeclaration = sysDeclaration.trim();
						if (!sysDeclaration.equals(""))
						{
							finalSystem.getSystemDeclaration().addSystemInstance(sysDeclaration);
						}
					}
				}
			}
		}

		return finalSystem;
	}

}
