/*
 * Standalone program that writes an ORMLite table configuration file for the persisted model,
 * preview and operation classes listed below. main hands the fixed class array to the
 * writeConfigFile helper inherited from OrmLiteConfigUtil.
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import fr.weldezo.maggoogle.library.operation.FolioArchive;
import fr.weldezo.maggoogle.library.operation.FolioDownload;
import fr.weldezo.maggoogle.library.operation.FolioUpdate;
import fr.weldezo.maggoogle.library.operation.SectionDownload;
import fr.weldezo.maggoogle.library.operation.SectionUpdate;
import fr.weldezo.maggoogle.library.preview.FolioPreviewRecord;
import fr.weldezo.maggoogle.model.Article;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.OtherFolioPart;
import fr.weldezo.maggoogle.model.Section;
import fr.weldezo.maggoogle.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil {
	/**
	 * Each class in this array gets an entry in the generated file; a persisted class left out of
	 * it gets none.
	 */
	private static final Class<?>[] CLASSES = new Class[] {
		FolioPreviewRecord.class,
		Folio.class,
		Article.class,
		Section.class,
		OtherFolioPart.class,
		SectionDownload.class,
		FolioDownload.class,
		FolioUpdate.class,
		FolioArchive.class,
		SectionUpdate.class,
		Subscription.class
 	};
	
	/**
	 * Creates the ormlite_config.txt file.
	 */
	public static void main(String[] args) throws Exception {
		// The inherited helper reads each class's ORMLite annotations and writes them under this
		// name; any failure leaves main as an Exception.
		writeConfigFile("ormlite_config.txt", CLASSES);
	}
}
