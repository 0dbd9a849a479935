// Stand-in for PolyScope's com.ur.dashboardserver.ScriptActionDefinitionParser: matches dashboard lines against a
// definition such as "freedrivemode <arg>" (a command word followed by argument placeholders).
package com.ur.dashboardserver;

public class ScriptActionDefinitionParser
{
  private final String[] definition;

  public ScriptActionDefinitionParser(String definition)
  {
    this.definition = words(definition);
  }

  // The line's first word is the command (case-insensitive) and it has as many words as the definition.
  public boolean isMatch(String line)
  {
    String[] words = words(line);
    return words.length == definition.length && words[0].equalsIgnoreCase(definition[0]);
  }

  // The index-th argument word of the line (0 = the word after the command), or null if there is none.
  public String getArgument(int index, String line)
  {
    String[] words = words(line);
    return index + 1 < words.length ? words[index + 1] : null;
  }

  private static String[] words(String text)
  {
    String trimmed = text == null ? "" : text.trim();
    return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
  }
}
