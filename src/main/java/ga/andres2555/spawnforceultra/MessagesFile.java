/*
 * Lazily created, shared YAML configuration backed by messages.yml in the plugin data folder. The
 * first getMessages call builds it: the bundled messages.yml is copied out when no copy exists,
 * then the file is loaded. Later calls return the same object, so changes made on disk take effect
 * only after reload(). It must not be built before Main.instance is set.
 */
package ga.andres2555.spawnforceultra;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MessagesFile extends YamlConfiguration {

	   private static MessagesFile messages;
	   
	   /**
	    * Field initializers run before the constructor body, so plugin and the file exist when
	    * saveDefault and reload run.
	    */
	   private Plugin plugin = this.main();
	   private File FileMensaje = new File(plugin.getDataFolder(), "messages.yml");
	   
	   public static MessagesFile getMessages()
	   {
	      if (messages == null) messages = new MessagesFile();
	      
	      return messages;
	   }
	   
	   //Returns the plugin instance.
	   private Plugin main()
	   {
	      return Main.instance;
	   }
	   
	   //We load the file.
	   public MessagesFile()
	   {
	      this.saveDefault();
	      this.reload();
	   }
	   
	   public void reload()
	   {
	      try
	      {
	         super.load(this.FileMensaje);
	      }
	      catch (Exception e)
	      {
	         e.printStackTrace();
	         // A malformed or unreadable messages.yml falls back to the texts bundled in the jar.
	         this.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("messages.yml"), StandardCharsets.UTF_8)));
	      }
	   }
	   
	   public void save()
	   {
	      try
	      {
	         super.save(this.FileMensaje);
	      }
	      catch (Exception e)
	      {
	         e.printStackTrace();
	      }
	   }
	   
	   public void saveDefault()
	   {
	      // Passing false keeps an existing messages.yml instead of overwriting it with the
	      // bundled copy.
	      plugin.saveResource("messages.yml", false);
	   }
}
