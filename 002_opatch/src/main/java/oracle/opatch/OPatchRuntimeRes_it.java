/*
 * Supplies the Italian-language texts for the runtime messages shown during patching, as a table
 * of key and pattern pairs that Java's resource bundle machinery can look up by key. The single
 * static array holds every pair, and getContents hands that array to ListResourceBundle, which
 * builds its key lookup from it. Most keys share the "OUI-67" prefix, and one key is a platform
 * label. The values are MessageFormat-style patterns whose numbered markers are filled with
 * arguments at display time. No state changes after class loading, so there is no call order to
 * keep.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * The "_it" suffix on the base name follows the ResourceBundle naming convention, so
 * ResourceBundle.getBundle selects this class when it resolves the Italian locale. Keys this class
 * does not define are looked up in parent bundles by that same mechanism. The class has no
 * constructor logic or instance fields. Every lookup goes through handleGetObject in
 * ListResourceBundle, which reads the pairs returned by getContents. A key that is absent from the
 * whole chain raises MissingResourceException. Adding a message means adding a pair to the array
 * below; the key must match exactly, including the "OUI-" prefix and the hyphen.
 */
public class OPatchRuntimeRes_it extends ListResourceBundle{

    /**
     * Overriding getContents
     *
     * @return Object[][] contents
     */
    @Override
    public  Object[][] getContents(){
        // Returns the shared static array itself, not a copy, so every call yields the same
        // reference. ListResourceBundle reads the rows from it to build its internal key table.
        // Each row must hold exactly two elements, a String key first and the text second, because
        // the base class reads index 0 as the key and index 1 as the value. A null key or value in
        // any row would make that table build fail with a NullPointerException. Callers normally
        // use getString on the bundle and do not touch this array directly.
        return contents;
    }

    /**
     * Each row pairs a message key with its pattern, and the order of rows has no effect on
     * lookup. In a pattern, "{n}" refers to the argument at index n, and a doubled quote prints as
     * one quote when formatted with MessageFormat. Example: OUI-67002 with "/u01/db" as argument 0
     * begins "La Oracle home '/u01/db' sembra...". Indexes need not start at zero: OUI-67173 uses
     * only {1}, so the caller must pass at least two arguments, or MessageFormat leaves "{1}" as
     * literal text. OUI-67101 appears twice with identical text, so lookup returns the same
     * message whichever row is kept. A few values are in English, and they are returned exactly as
     * stored.
     */
    static final Object[][] contents = {
                {"S_PLATFORM_912",
                 "Windows NT e Windows 2000"
                },
                {"OUI-67001",
                 "Azione OPatch {0}: {1}:{2}:{3} non consentita in {4}"
                },
                {"OUI-67002",
                 "La Oracle home ''{0}'' sembra essere in un vecchio formato. ''oraclehomeproperties.xml'' mancante nella directory ''inventory/ContentsXML'' della Oracle home."
                },
                {"OUI-67003",
                 "Backup del file non eseguito da {0} a {1}... ''{2}''"
                },
                {"OUI-67202",
                 "Jar non sottoposto a rollback da {0} a {1}... ''{2}''"
                },
                {"OUI-67203",
                 "Jar non applicato da {0} a {1}... ''{2}''"
                },
                {"OUI-67004",
                 "File non ripristinato da {0} a {1}... ''{2}''"
                },
                {"OUI-67201",
                 "Patch provvisoria {0} non presente nell''inventario"
                },
                {"OUI-67204",
                 "Copia non riuscita da ''{0}'' a ''{1}''... {2}"
                },
                {"OUI-67009",
                 "Archivio non sottoposto a rollback da {0} a {1}... ''{2}''"
                },
                {"OUI-67010",
                 "Archivio non applicato da {0} a {1}... ''{2}''"
                },
                {"OUI-67011",
                 "Impossibile aprire il file {0}"
                },
                {"OUI-67012",
                 "Patch provvisoria {0} in conflitto con la/le patch [ {1} ] nella Oracle home {2}"
                },
                {"OUI-67078",
                 "La patch provvisoria {0} \u00E8 un superset della/delle patch [ {1} ] nella Oracle home {2}"
                },
                {"OUI-67072",
                 "La patch provvisoria {0} \u00E8 un subset della patch o delle patch [ {1} ] nella Oracle home {2}.\nTutte le correzioni di questa patch {0} sono gi\u00E0 presenti nella Oracle home. Non \u00E8 necessario applicare questa."
                },
                {"OUI-67014",
                 "Errore di sintassi... {0}"
                },
                {"OUI-67015",
                 "OPatch non \u00E8 riuscito ad aprire il file di log. Impossibile eseguire il log."
                },
                {"OUI-67016",
                 "OPatch non \u00E8 riuscito a leggere da STDIN. Riprovare."
                },
                {"OUI-67017",
                 "I seguenti file o eseguibili sono attivi:\n{0}"
                },
                {"OUI-67018",
                 "Rollback non consentito per la patch provvisoria {0}"
                },
                {"OUI-67019",
                 "La patch o le patch provvisorie [ {0} ] verranno sottoposte a rollback"
                },
                {"OUI-67020",
                 "La patch provvisoria ''{0}'' non \u00E8 applicabile alla Oracle home ''{1}''... Piattaforme non compatibili."
                },
                {"OUI-67021",
                 "Il richiamo del comando ha restituito un errore... ''{0}'', codice restituito = {1}"
                },
                {"OUI-67022",
                 "Errore di analisi dei metadati della patch provvisoria... ''{0}''"
                },
                {"OUI-67023",
                 "Il rollback ripete il controllo e rileva che la patch provvisoria ''{0}'' \u00E8 ancora nell''inventario"
                },
                {"OUI-67024",
                 "Rollback della modifica dell''inventario non riuscito... {0}"
                },
                {"OUI-67025",
                 "{0} segnala eccezione di puntatore NULLO"
                },
                {"OUI-67026",
                 "{0} segnala eccezione di argomento non valido"
                },
                {"OUI-67027",
                 "{0} segnala eccezione di sicurezza"
                },
                {"OUI-67028",
                 "Caricamento inventario non riuscito... {0}"
                },
                {"OUI-67029",
                 "Errore di lock... {0}"
                },
                {"OUI-67030",
                 "{0} segnala eccezione di accesso non valido"
                },
                {"OUI-67031",
                 "{0} segnala eccezione sconosciuta"
                },
                {"OUI-67033",
                 "{0} segnala RuntimeException... {1}"
                },
                {"OUI-67034",
                 "{0} segnala errore... {1}"
                },
                {"OUI-67035",
                 "Sistema intatto, OPatch non tenter\u00E0 di ripristinare il sistema"
                },
                {"OUI-67036",
                 "OPatch tenter\u00E0 di ripristinare il sistema..."
                },
                {"OUI-67037",
                 "OPatch \u00E8 stato in grado di ripristinare il sistema. Consultare il file di log e l'indicatore orario di ciascun file per verificare che lo stato del sistema sia quello precedente all'applicazione della patch."
                },
                {"OUI-67038",
                 "Stacktrace: {0}"
                },
                {"OUI-67032",
                 "Descrizione stack: {0}"
                },
                {"OUI-67039",
                 "OPatch non \u00E8 riuscito a richiamare OPatchSession, uscita... {0}"
                },
                {"OUI-67040",
                 "OPatch non \u00E8 riuscito a richiamare OPatchSession a causa di un errore di accesso, uscita... {0}"
                },
                {"OUI-67041",
                 "OPatch non \u00E8 riuscito a richiamare OPatchSession a causa di un errore di argomento, uscita... {0}"
                },
                {"OUI-67042",
                 "OPatch non \u00E8 riuscito a creare un''istanza di una sessione utilizzando le impostazioni del classpath correnti, uscita... {0}"
                },
                {"OUI-67043",
                 "OPatch non \u00E8 riuscito a trovare la classe Java di OPatchSession in base al classpath corrente, uscita... {0}"
                },
                {"OUI-67044",
                 "\nApplicazione patch al componente {0}..."
                },
                {"OUI-67045",
                 "Richiamo dello script di preinstallazione {0}..."
                },
                {"OUI-67046",
                 "Richiamo dello script di post-installazione {0}..."
                },
                {"OUI-67047",
                 "Copia del file in \"{0}\""
                },
                {"OUI-67048",
                 "Aggiornamento del file jar \"{0}\" con \"{1}\""
                },
                {"OUI-67049",
                 "Aggiornamento del file di archivio \"{0}\" con \"{1}\""
                },
                {"OUI-67050",
                 "Esecuzione di make per la destinazione {0}"
                },
                {"OUI-67051",
                 "{0}: Componente/i opzionale/i {1} non presente/i nella Oracle home oppure \u00E8 stata rilevata una versione successiva."
                },
                {"OUI-67056",
                 "Nessun ricollegamento richiesto. L''esecuzione di make per la destinazione {0} verr\u00E0 saltata."
                },
                {"OUI-67057",
                 "{0}\nSi desidera continuare? {1}"
                },
                {"OUI-67058",
                 "Selezionare i nodi dalla seguente lista per applicare prima la patch:\n{0}(immettere i nodi selezionati separati da uno spazio. Ad esempio: node1 node2)"
                },
                {"OUI-67059",
                 "Selezione non valida. Selezionare di nuovo il set di nodi."
                },
                {"OUI-67060",
                 "La selezione \u00E8 \n{0}La selezione \u00E8 corretta? {1}"
                },
                {"OUI-67061",
                 "Riprovare..."
                },
                {"OUI-67062",
                 "Uno dei nodi selezionati non \u00E8 presente nella lista. Riprovare..."
                },
                {"OUI-67063",
                 "Errore durante la lettura della selezione. OPatch non ha completato l'applicazione della patch a tutti i nodi. Utilizzare l'opzione locale per terminare l'applicazione della patch sui nodi remoti."
                },
                {"OUI-67064",
                 "OPatchSession non pu\u00F2 caricare l''inventario per la Oracle home {0} fornita. Le cause possibili sono riportate di seguito.\n   Assenza di autorizzazione di lettura o scrittura per ORACLE_HOME/.patch_storage.\n   Blocco dell''inventario centrale da un''altra istanza OUI.\n   Assenza di autorizzazione di lettura per l''inventario centrale.\n   Presenza del file di lock in ORACLE_HOME/.patch_storage.\n   Assenza della Oracle home nell''inventario centrale.\n"
                },
                {"OUI-67065",
                 "OPatchSession non pu\u00F2 scrivere nel file di lock per {0}. Le cause possibili sono riportate di seguito.\n   Assenza di autorizzazione di lettura o scrittura per il file di lock ORACLE_HOME.\n   Il file di lock ORACLE_HOME \u00E8 danneggiato.\n"
                },
                {"OUI-67066",
                 "OPatch non pu\u00F2 creare lo script di ripristino. Se l'applicazione della patch non riesce, non sar\u00E0 possibile ripristinare il sistema."
                },
                {"OUI-67067",
                 "Elaborazione del nodo {0}..."
                },
                {"OUI-67068",
                 "Chiudere le istanze Oracle in esecuzione da questa Oracle home sul sistema locale e su tutti i seguenti nodi: {0}\\Premere <Invio> quando si \u00E8 pronti."
                },
                {"OUI-67069",
                 "Avviare le istanze Oracle in esecuzione da questa Oracle home sul sistema locale e su tutti i seguenti nodi: {0}\n"
                },
                {"OUI-67073",
                 "{0} non riuscito: {1}"
                },
                {"OUI-67074",
                 "{0} non riuscito durante i controlli dei prerequisiti: {1}"
                },
                {"OUI-67075",
                 "Caricamento dell''oggetto patch non riuscito. Le cause possibili sono riportate di seguito.\n  Il percorso specificato non \u00E8 la shiphome di una patch provvisoria.\n  Mancano file di metadati dall''area patch.\n  Posizione patch = {0}.\n  Dettagli = {1}.\n"
                },
                {"OUI-67076",
                 "OracleHomeInventory non \u00E8 stato in grado di creare un file di lock. La causa probabile \u00E8 una sessione OPatch non riuscita. L'inventario caricato potrebbe non visualizzare correttamente il contenuto della Oracle home."
                },
                {"OUI-67077",
                 "\nOracle home: {0}\nInventario centrale: {1}\n   da: {2}\nVersione OPatch: {3}\nVersione OUI: {4}\nPosizione OUI: {5}\nPosizione file di log: {6}\n"
                },
                {"OUI-67226",
                 "\nOracle Home: {0}\nInventario Oracle home: {1}\nVersione OPatch: {2}\nInformazioni sul prodotto: {3}\nPosizione file di log: {4}\n"
                },
                {"OUI-67079",
                 "{0} non riuscito nel sistema, fase di modifica dell''inventario... ''{1}''"
                },
                {"OUI-67080",
                 "OUI addOneoffInvEntry() restituisce OiiiOneoffException durante l''aggiunta della voce provvisoria [ {0} ]"
                },
                {"OUI-67081",
                 "OPatch non \u00E8 riuscito a propagare la patch sul nodo o sui nodi remoti.\nRieseguire la patch su ciascun nodo remoto utilizzando l''opzione -local.\nDettagli: {0}"
                },
                {"OUI-67082",
                 "{0} non ha potuto creare l''area patch_storage ''{1}''"
                },
                {"OUI-67083",
                 "{0} non ha potuto eseguire il backup della posizione dell''inventario ''{1}''"
                },
                {"OUI-67084",
                 "{0} per la patch con ID ''{1}'': non sar\u00E0 possibile ripristinare i seguenti file:\n{2}"
                },
                {"OUI-67163",
                 "{0} per la patch con ID ''{1}'' non riuscito durante il backup per il ripristino"
                },
                {"OUI-67159",
                 "{0} per la patch con ID ''{1}'': impossibile eseguire il backup delle seguenti azioni per il ripristino del sistema:\n''{2}''"
                },
                {"OUI-67085",
                 "{0}: aggiunta della patch provvisoria ''{1}'' all''inventario"
                },
                {"OUI-67086",
                 "{0}: applicazione della patch provvisoria ''{1}'' alla Oracle home ''{2}''"
                },
                {"OUI-67087",
                 "{0}: rollback della patch provvisoria ''{1}'' dalla Oracle home ''{2}''"
                },
                {"OUI-67088",
                 "{0} per la patch con ID ''{1}'': non sar\u00E0 possibile eseguire il rollback delle seguenti azioni:\n{2}"
                },
                {"OUI-67164",
                 "{0} per la patch con ID ''{1}'' contiene azioni per le quali non \u00E8 possibile eseguire il rollback"
                },
                {"OUI-67160",
                 "{0} per la patch con ID ''{1}'': impossibile eseguire il backup delle seguenti azioni per il rollback della patch:\n{2}"
                },
                {"OUI-67089",
                 "\nOracle Installer di patch provvisorie versione {0}\n{1}.\n"
                },
                {"OUI-67271",
                 "\nOracle Installer di patch provvisorie standalone versione {0}\n{1}.\n"
                },
                {"OUI-67090",
                 "{0} \u00E8 pronto a modificare il sistema con la patch con ID ''{1}''"
                },
                {"OUI-67091",
                 "{0} esce su richiesta"
                },
                {"OUI-67092",
                 "{0}: Componente/i richiesto/i {1} non presente/i nella Oracle home oppure \u00E8 stata rilevata una versione successiva."
                },
                {"OUI-67093",
                 "\n--------------------------------------------------------------------------------\nThe following actions are not applicable:"
                },
                {"OUI-67094",
                 "Non ci sono azioni applicabili in questa patch. OPatch non la applicher\u00E0 al sistema."
                },
                {"OUI-67095",
                 "Non ci sono patch provvisorie installate in questa Oracle home."
                },
                {"OUI-67109",
                 "La patch provvisoria {0} non esiste nell''inventario di questa Oracle home."
                },
                {"OUI-67099",
                 "Patch provvisorie ({0}) :\n"
                },
                {"OUI-67096",
                 "Ci sono {0} prodotti installati corrispondenti a \"{1}\" : \n"
                },
                {"OUI-67097",
                 "Prodotti di livello superiore installati ({0}): \n"
                },
                {"OUI-67130",
                 "Prodotti installati ({0}): \n"
                },
                {"OUI-67098",
                 "Ci sono {0} prodotti installati in questa Oracle home.\n"
                },
                {"OUI-67100",
                 "{0} non ha potuto caricare la patch dalla posizione ''{1}''"
                },
                {"OUI-67101",
                 "In modalit\u00E0 -no_inventory. OPatch deve essere richiamato dalla directory shiphome della patch provvisoria."
                },
                {"OUI-67101",
                 "In modalit\u00E0 -no_inventory. OPatch deve essere richiamato dalla directory shiphome della patch provvisoria."
                },
                {"OUI-67102",
                 "Esecuzione di ''{0}'':\n{1}\nCodice restituito = {2}"
                },
                {"OUI-67103",
                 "\n--------------------------------------------------------------------------------\n{0}\n--------------------------------------------------------------------------------\n"
                },
                {"OUI-67104",
                 "OPatch non \u00E8 riuscito a trovare un file oraInst.loc valido per individuare l'inventario centrale."
                },
                {"OUI-67105",
                 "OPatch non \u00E8 riuscito a bloccare l''inventario centrale utilizzando {0}, per il nuovo tentativo verr\u00E0 utilizzato {1}"
                },
                {"OUI-67106",
                 "OPatch non \u00E8 riuscito a individuare -invPtrLoc \"{0}\""
                },
                {"OUI-67107",
                 "\nUtilizzando il valore definito dall''utente, OPatch tratter\u00E0 questo sistema come ID piattaforma \"{0}\".\n"
                },
                {"OUI-67108",
                 "Impossibile individuare il file della Guida {0} nel package."
                },
                {"OUI-67110",
                 "Ripristino della Oracle home..."
                },
                {"OUI-67111",
                 "Verifica se OPatch deve richiamare \'make\' per ripristinare alcuni file binari..."
                },
                {"OUI-67112",
                 "\n--------------------------------------------------------------------------------\nThe following Make Commands have failed:\n{0}\n\nThese are commands from the file {1}\n\nInvoke these commands manually to restore the binaries in the Oracle Home."
                },
                {"OUI-67113",
                 "\n--------------------------------------------------------------------------------\nFailed to run make commands. They are stored in file \''{0}\''\nInvoke these commands manually to restore the binaries in the Oracle Home."
                },
                {"OUI-67185",
                 "\n--------------------------------------------------------------------------------\nOPatch did not invoke the command \''{0}\''\nThis command is from the file \''{1}\'', line number {3}\nProbable cause: {2}"
                },
                {"OUI-67186",
                 "\nERRORE durante la riesecuzione del collegamento sul nodo remoto \''{1}\'':\nOPatch non \u00E8 riuscito a richiamare il comando \''{0}\''\nQuesto comando proviene dal file \''{2}\'', numero di riga \''{4}\''\nPossibile causa: {3}"
                },
                {"OUI-67253",
                 "\nERRORE per l''esecuzione del comando sul nodo remoto \''{1}\'':\nOPatch non \u00E8 riuscito a richiamare il comando \''{0}\'' \nQuesto comando proviene dal file \''{2}\'', numero di riga \''{4}\''\nPossibile causa: {3}"
                },
                {"OUI-67114",
                 "\n--------------------------------------------------------------------------------\nThe Oracle Home does not meet OUI version requirement.\nThis OPatch (version {0}) detects OUI version {1} in the home.\nIt requires OUI version {2} or above.\n"
                },
                {"OUI-67116",
                 "Backup dei file e dell\'inventario (non per il rollback automatico) per la Oracle home"
                },
                {"OUI-67117",
                 "Backup dei file interessati dalla patch \''{0}\'' per il ripristino. L''operazione potrebbe richiedere del tempo..."
                },
                {"OUI-67161",
                 "Backup dei file interessati dalla patch \''{0}\'' per il rollback. L''operazione potrebbe richiedere del tempo..."
                },
                {"OUI-67118",
                 "Impossibile individuare un comando jar eseguibile da \"{0}\""
                },
                {"OUI-67119",
                 "\nL''applicazione di patch al componente {0} e le relative azioni verranno saltate.\nLe azioni vengono elencate qui, ma non vengono eseguite.\n"
                },
                {"OUI-67120",
                 "{0}: rimozione della patch provvisoria ''{1}'' dall''inventario"
                },
                {"OUI-67115",
                 "Ripristino della Oracle home ''{0}'' da parte di OPatch non riuscito. Consultare la documentazione di OPatch per ripristinare la home manualmente prima di procedere."
                },
                {"OUI-67121",
                 "OPatch non ha caricato l\'inventario a causa di una richiesta dell\'utente."
                },
                {"OUI-67122",
                 "Richiamo di fuser per il controllo dei processi attivi."
                },
                {"OUI-67123",
                 "OPatch ha eseguito il rollback delle patch singole in conflitto [ {0} ] per applicare la patch singola {1}."
                },
                {"OUI-67125",
                 "Prima di procedere, chiudere e arrestare tutti i processi attivi."
                },
                {"OUI-67129",
                 "Patch non presente nella Oracle home. Impossibile continuare il rollback.\nSe la patch \u00E8 stata applicata utilizzando l\'opzione -no_inventory, utilizzare l\'opzione -ph\nper specificare la posizione della shiphome della patch. Utilizzare \'opatch rollback -help\'\nper ottenere ulteriori informazioni."
                },
                {"OUI-67126",
                 "Impossibile bloccare l'inventario centrale. OPatch tenter\u00E0 di rieseguire il blocco."
                },
                {"OUI-67127",
                 "Impossibile bloccare l'inventario centrale. Interrompere il tentativo per richiesta dell'utente?"
                },
                {"OUI-67128",
                 "OPatch non supporta il rollback senza inventario. Utilizzare lo script di rollback manuale \'rollback.sh\' in ORACLE_HOME/.patch_storage per eseguire il rollback della patch."
                },
                {"OUI-67133",
                 "Esecuzione dello script {0} non riuscita con valore restituito = {1}"
                },
                {"OUI-67134",
                 "\nPatch in conflitto:  {1}\n\nLa patch o le patch {1} sono in conflitto con la patch in corso di installazione ({0}).\n\nSe si continua, verr\u00E0 eseguito il rollback della patch o delle patch {1} e verr\u00E0 installata la nuova patch ({0}).\n\nSe \u00E8 necessario unire la nuova patch ({0}) con la patch o le patch in conflitto ({1}), contattare il Supporto Oracle per richiedere una patch unita.\n"
                },
                {"OUI-67136",
                 "\nPatch in subset:  {1}\nPatch in conflitto:  {2}\n\nLe correzioni per la patch {1} sono incluse nella patch in corso di installazione ({0}).\n\nLa patch o le patch {2} sono in conflitto con la patch in corso di installazione ({0}).\n\nSe si continua, verr\u00E0 eseguito il rollback di tutte le patch e verr\u00E0 installata la nuova patch ({0}).\n\nSe \u00E8 necessario unire la nuova patch ({0}) con la patch o le patch in conflitto ({2}), contattare il Supporto Oracle per richiedere una patch unita.\n"
                },
                {"OUI-67137",
                 "\nOPatch applicher\u00E0 la patch solo al sistema locale perch\u00E9 questa \u00E8 una Oracle home condivisa.\n"
                },
                {"OUI-67138",
                 "\nAnche se OPatch ha rilevato la lista di nodi dall\'inventario, applicher\u00E0 la patch solo al sistema locale. Ci\u00F2 potrebbe essere dovuto a una o pi\u00F9 cause tra le seguenti:\n   a) Il clusterware \u00E8 inattivo.\n   b) Esistono problemi nel rilevamento del clusterware.\n   c) Esistono problemi nel recupero del nome del nodo locale dal clusterware.\n\u00C8 possibile correggere il problema e verificare la lista di nodi e il nome del nodo locale eseguendo \'opatch lsinventory -detail\'\nSe si continua, OPatch applicher\u00E0 la patch solo al sistema locale. In questo caso occorre eseguire OPatch su ciascuno dei nodi remoti con l\'opzione -local.\n"
                },
                {"OUI-67139",
                 "\nOPatch applicher\u00E0 la patch solo al sistema locale perch\u00E9 ha rilevato che la Oracle home contiene solo un nodo associato nell\'inventario. Per applicare la patch a nodi aggiuntivi, uscire da questa sessione e aggiornare l\'inventario eseguendo \'runInstaller (Unix) o setup (Windows) -updateNodeList...\'\n"
                },
                {"OUI-67140",
                 "\nOPatch ha rilevato una Oracle home non cluster dall\'inventario e applicher\u00E0 la patch solo al sistema locale.\n"
                },
                {"OUI-67141",
                 "\nOPatch ha rilevato la lista di nodi e il nodo locale dall\'inventario. Applicher\u00E0 la patch al sistema locale, quindi la propagher\u00E0 sui nodi remoti.\n"
                },
                {"OUI-67142",
                 "\n\u00C8 stata selezionata l\'opzione -local, quindi OPatch applicher\u00E0 la patch solo al sistema locale.\n"
                },
                {"OUI-67143",
                 "OPatch non trova il comando \''{0}\'' richiesto nel file delle propriet\u00E0, n\u00E9 il PATH definito dall''utente.\nFile delle propriet\u00E0 = \''{1}\''\nPATH = \''{2}\''\n"
                },
                {"OUI-67144",
                 "Il sistema non \u00E8 RAC oppure non deve essere trattato come tale"
                },
                {"OUI-67145",
                 "Tipo RAC non definito"
                },
                {"OUI-67146",
                 "Sistema RAC formato da un solo nodo"
                },
                {"OUI-67147",
                 "Sistema RAC formato da pi\u00F9 nodi"
                },
                {"OUI-67148",
                 "OPatch ha rilevato un conflitto e deve eseguire il rollback delle patch in conflitto. Tuttavia, il rollback automatico delle patch o il tempo di inattivit\u00E0 minimo non \u00E8 supportato nell\'ambiente RAC. Utilizzare OPatch per eseguire il rollback delle patch in conflitto indicate, quindi richiamare OPatch per applicare questa patch."
                },
                {"OUI-67149",
                 "Aggiornamento dell''inventario in corso sul nodo \''{0}\''..."
                },
                {"OUI-67150",
                 "Applicazione delle patch sui file in corso sul nodo \''{0}\''..."
                },
                {"OUI-67151",
                 "Ci sono stati ricollegamenti sui nodi remoti. Controllare la dimensione e l\''indicatore orario binari sui nodi \''{0}\''.\nI seguenti comandi make sono stati richiamati sui nodi remoti:\n\''{1}\''\n"
                },
                {"OUI-67152",
                 "\''{0}\'': impossibile copiare il file da \''{1}\'' a \''{2}\''"
                },
                {"OUI-67153",
                 "\''{0}\'': impossibile aggiornare il file \''{1}\'' con \''{2}\''"
                },
                {"OUI-67154",
                 "\''{0}\'': impossibile aggiornare il file \''{1}\'' con \''{2}\''"
                },
                {"OUI-67155",
                 "\''{0}\'': impossibile ricollegare la destinazione \''{1}\'' utilizzando il makefile \''{2}\''"
                },
                {"OUI-67131",
                 "OPatch non \u00E8 riuscito a individuare l\'inventario centrale.\nPossibili cause: \n    l'inventario centrale \u00E8 danneggiato;\n    il file oraInst.loc specificato non \u00E8 valido."
                },
                {"OUI-67132",
                 "Patch non contiene le informazioni su BaseBug."
                },
                {"OUI-67124",
                 "{0}"
                },
                {"OUI-67158",
                 "\n--------------------------------------------------------------------------------\nThe patch has more than one Archive Action but there is no Make Action.\n--------------------------------------------------------------------------------"
                },
                {"OUI-67165",
                 "{0} salta l''aggiornamento dell''inventario."
                },
                {"OUI-67166",
                 "\n\nOPatch torna all''applicazione della patch \''{0}\'' dopo il rollback automatico.\n"
                },
                {"OUI-67167",
                 "\nQuesto nodo appartiene a Oracle Real Application Cluster.\nNodi remoti: {0}\nNodo locale: \''{1}\''\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME su tutti i nodi.\n(Oracle home = \''{2}\'')\n{3}"
                },
                {"OUI-67168",
                 "\nTutti i nodi sono pronti per l\'esecuzione di patch?"
                },
                {"OUI-67169",
                 "\nSu tutti i nodi \u00E8 stata eseguita una patch. \u00C8 possibile avviare le istanze Oracle sul sistema e sui nodi locali {0}\n"
                },
                {"OUI-67170",
                 "\nQuesto nodo appartiene a Oracle Real Application Cluster.\nNodi remoti: {0}\nNodo locale: \''{1}\''\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME sul sistema locale.\n(Oracle home = \''{2}\'')\n{3}"
                },
                {"OUI-67171",
                 "\nIl sistema locale \u00E8 pronto per l\'esecuzione di patch?"
                },
                {"OUI-67183",
                 "\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME su \''{1}\''.\n(Oracle home = \''{0}\'')\n{2}\nIl nodo \u00E8 pronto per l''applicazione di patch?"
                },
                {"OUI-67172",
                 "\nSul sistema locale sono state eseguite le patch. \u00C8 possibile riavviare le istanze Oracle su di esso.\n"
                },
                {"OUI-67174",
                 "\nSul nodo \''{0}\'' sono state eseguite delle patch. \u00C8 possibile riavviare le istanze Oracle su di esso.\n"
                },
                {"OUI-67173",
                 "\nLe patch verranno eseguite sul nodo \''{1}\''.\n"
                },
                {"OUI-67071",
                 "\nQuesto nodo appartiene a Oracle Real Application Cluster.\nNodi remoti: {0}\nNodo locale: \''{1}\''\n(Oracle home = \''{2}\'')"
                },
                {"OUI-67175",
                 "\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME sul sistema locale.\n(Oracle home = \''{0}\'')\n{1}\nIl sistema locale \u00E8 pronto per l\''applicazione di patch?"
                },
                {"OUI-67181",
                 "\nSul sistema locale sono state eseguite le patch.\nOPatch sta per eseguire le patch sul primo set di nodi \''{0}\''.\n"
                },
                {"OUI-67180",
                 "\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME su {1}.\n(Oracle home = \''{0}\'')\n{2}\nI nodi sono pronti per l\''applicazione di patch?"
                },
                {"OUI-67176",
                 "\nPatch applicate sui nodi {0} e sul sistema locale.\nChiudere le istanze Oracle in esecuzione da questa Oracle home su {1}.\n(Oracle home = \''{2}\'')\n{3}"
                },
                {"OUI-67177",
                 "I nodi sono pronti?\n"
                },
                {"OUI-67070",
                 "\nAvviare le istanze Oracle in esecuzione da questa Oracle home sul sistema locale e {1}\n.(Oracle home = \''{0}\'')\nPremere <Invio> quando si \u00E8 pronti.\n"
                },
                {"OUI-67182",
                 "\nAvviare le istanze Oracle in esecuzione da questa Oracle home su {1}. \n(Oracle home = \''{0}\'')\n"
                },
                {"OUI-67052",
                 "\nChiudere le istanze Oracle in esecuzione da questa ORACLE_HOME sul sistema locale.\n(Oracle home = \''{0}\'')\n{1}\n"
                },
                {"OUI-67178",
                 "Il sistema locale \u00E8 pronto per l\'esecuzione di patch?"
                },
                {"OUI-67179",
                 "\n\u00C8 stata eseguita l\'applicazione di patch sul sistema locale e pertanto il sistema pu\u00F2 essere riavviato.\n"
                },
                {"OUI-67053",
                 "\n\u00C8 stata eseguita l''applicazione di patch sul nodo \''{0}\'' e pertanto il nodo pu\u00F2 essere riavviato.\n"
                },
                {"OUI-67196",
                 "\nEsecuzione di patch in modalit\u00E0 Locale.\n"
                },
                {"OUI-67197",
                 "\nEsecuzione di patch in modalit\u00E0 Riduci tempo di inattivit\u00E0.\n"
                },
                {"OUI-67198",
                 "\nEsecuzione di patch in modalit\u00E0 Variabile.\n"
                },
                {"OUI-67199",
                 "\nEsecuzione di patch in modalit\u00E0 Tutti i nodi.\n"
                },
                {"OUI-67187",
                 "\nOPatch non \u00E8 riuscito a copiare i file sui nodi remoti {0}. Dettagli: {1}"
                },
                {"OUI-67191",
                 "\nOPatch non \u00E8 riuscito a copiare i file sui nodi remoti {0}."
                },
                {"OUI-67188",
                 "\nOPatch non \u00E8 riuscito a copiare le directory sui nodi remoti {0}. Dettagli: {1}"
                },
                {"OUI-67192",
                 "\nOPatch non \u00E8 riuscito a copiare le directory sui nodi remoti {0}."
                },
                {"OUI-67189",
                 "\nOPatch non \u00E8 riuscito a rimuovere i file sui nodi remoti {0}. Dettagli: {1}"
                },
                {"OUI-67193",
                 "\nOPatch non \u00E8 riuscito a rimuovere i file sui nodi remoti {0}.\n"
                },
                {"OUI-67190",
                 "\nOPatch non \u00E8 riuscito a rimuovere le directory sui nodi remoti {0}. Dettagli: {1}"
                },
                {"OUI-67194",
                 "\nOPatch non \u00E8 riuscito a rimuovere le directory sui nodi remoti {0}."
                },
                {"OUI-67195",
                 "\nOPatch non \u00E8 riuscito a rieseguire il collegamento sul nodo remoto {0}."
                },
                {"OUI-67251",
                 "\nOPatch non \u00E8 riuscito a eseguire il comando \''{0}\'' sul nodo remoto {1}."
                },
                {"OUI-67005",
                 "Fase {0} della modifica del sistema non avviata: {1}"
                },
                {"OUI-67008",
                 "Sessione OPatch completata con avvertenze."
                },
                {"OUI-67200",
                 "Make non \u00E8 riuscito a richiamare \"{0}\"....\''{1}\''"
                },
                {"OUI-67212",
                 "\nAVVERTENZA durante il ricollegamento sul nodo remoto \''{1}\'':\nOPatch ha completato il comando \''{0}\'' con avvertenze.''\nQuesto comando proviene dal file \''{2}\'', numero di riga \''{4}\''\nPossibile causa: {3}"
                },
                {"OUI-67252",
                 "\nAVVERTENZA per l''esecuzione del comando sul nodo remoto \''{1}\'':\nOPatch ha completato il comando \''{0}\'' con avvertenze.\nQuesto comando proviene dal file \''{2}\'', numero di riga \''{4}\''\nPossibile causa: {3}"
                },
                {"OUI-67255",
                 "OPatch chiuso senza avviare una sessione."
                },
                {"OUI-67211",
                 "Patch priva di componenti applicabili. Nessuna ulteriore operazione."
                },
                {"OUI-67213",
                 "Copyright (c) {0}, Oracle Corporation. Tutti i diritti riservati"
                },
                {"OUI-67214",
                 "OPatch non \u00E8 riuscito a ripristinare i file dall'area di backup. \"make\" non in esecuzione."
                },
                {"OUI-67215",
                 "\nOPatch ha trovato la parola \"{0}\" nel descrittore stderr del comando make.\nRivedere il descrittore stderr. \u00C8 possibile eseguire nuovamente questo comando make.\n{1}\n"
                },
                {"OUI-67216",
                 "\nBug corretti da questa patch {0}:\n{1}"
                },
                {"OUI-67217",
                 "\nNessun ricollegamento richiesto, \'make\' saltato.\n"
                },
                {"OUI-67218",
                 "{0} non riuscito nella fase di modifica del sistema... \''{1}\''"
                },
                {"OUI-67221",
                 "\nRichiamo di \'fuser\' saltato come richiesto dall\'utente."
                },
                {"OUI-67223",
                 "\nOPatch non \u00E8 riuscito a verificare le seguenti azioni: {0}. Questo \u00E8 un \nproblema noto con questa piattaforma. Eseguire la verifica manualmente.\nPer le dimensioni dei file o le verifiche non riuscite, fare riferimento al file di log."
                },
                {"OUI-67222",
                 "\nUtilizzata combinazione di opzioni errata. Utilizzare \"-{0}\" o \"-{1}\", ma non entrambe."
                },
                {"OUI-67013",
                 "OPatch eseguir\u00E0 il rollback delle patch in subset e applicher\u00E0 la patch specificata."
                },
                {"OUI-67224",
                 "\nNon \u00E8 un sistema RAC. L\'opzione \'-all_nodes\' \u00E8 disponibile solo sui sistemi RAC.\nPer recuperare le informazioni relative al nodo locale, eseguire \'opatch lsinventory -detail\'."
                },
                {"OUI-67225",
                 "\nSistema RAC a nodo singolo. Nessun nodo remoto disponibile nel sistema.\nPer recuperare le informazioni relative al nodo locale, eseguire \'opatch lsinventory -detail\'."
                },
                {"OUI-67219",
                 "Il percorso passato a -invPtrLoc, \''{0}\'', non esiste o non \u00E8 leggibile.\n"
                },
                {"OUI-67220",
                 "OPatch rester\u00E0 inattivo per alcuni secondi prima di tentare nuovamente di ottenere il blocco...\n"
                },
                {"OUI-67231",
                 "\nOPatch ha rilevato un inventario non valido. La directory di memorizzazione patch \''{0}\'' \u00E8 presente ma l\''inventario standalone \''{1}\'' non \u00E8 presente"
                },
                {"OUI-67230",
                 "Tentativo di OPatch di creare l''inventario \"{0}\" per la prima volta in corso...\n"
                },
                {"OUI-67228",
                 "\nIl file \'product.xml\' \u00E8 presente nella Oracle home ma non \u00E8 valido.\nIl contenuto non valido del file \'product.xml\' non verr\u00E0 considerato prodotto installato.\nLe cause dell\'invalidit\u00E0 di \'product.xml\' possono essere:\n1.Metadati XML non validi per \'product.xml\'.\n2.Nessuna autorizzazione di lettura o scrittura valida per \'product.xml\' anche in presenza di contenuto valido.\n3.Le informazioni sul prodotto e la versione non presentano corrispondenza univoca.\n4.Ci sono pi\u00F9 prodotti o pi\u00F9 versioni.\n5.Il file \'product.xml\' \u00E8 vuoto.\n"
                },
                {"OUI-67229",
                 "\nL\'opzione \'match\' per \'lsinventory\' non ha significato per la home standalone dal momento che \nun solo prodotto poteva essere installato per la home standalone."
                },
                {"OUI-67227",
                 "Prodotti installati: \n"
                },
                {"OUI-67232",
                 "OPatch ha rilevato un tipo di prodotto applicabile incompatibile o non valido per la Oracle home."
                },
                {"OUI-67233",
                 "OPatch non ha trovato corrispondenze tra il prodotto o i prodotti e la versione o le versioni dell\'inventario e quelli \ndel contenuto del file \'product.xml\'. OPatch richiede una corrispondenza di\nprodotto e versione con l\'inventario delle patch se il file \'product.xml\' esiste ed \u00E8 valido."
                },
                {"OUI-67234",
                 "\n\nOPatch non \u00E8 in grado di trovare \"{0}\". \nImpossibile determinare il prodotto e la versione di questa Oracle home. \nRichiamare OPatch in modalit\u00E0 non in background oppure utilizzare \''-force\'' con l\''opzione \''-silent\''\nper applicare la patch alla Oracle home senza creare il file \''product.xml\''.\n"
                },
                {"OUI-67235",
                 "\nOPatch pu\u00F2 sostituire il file \'product.xml\' non valido con un nuovo file \'product.xml\'."
                },
                {"OUI-67236",
                 "\nTentativo di recuperare le informazioni su prodotto e versione dell\'inventario della patch in corso..."
                },
                {"OUI-67237",
                 "OPatch non \u00E8 stato in grado di trovare le informazioni della lista di prodotti per l\'inventario di patch.\nOPatch non pu\u00F2 creare un file \'product.xml\' file senza una lista di prodotti dalla posizione \ndell\'inventario di patch"
                },
                {"OUI-67238",
                 "\nImmettere la propria scelta per abilitare OPatch alla creazione del file \'product.xml\' o uscire dalla creazione...\n"
                },
                {"OUI-67239",
                 "\nImmettere [1-{0}]: "
                },
                {"OUI-67240",
                 "Se si desidera, uscire dalla creazione di \'product.xml\'."
                },
                {"OUI-67241",
                 "\nOPatch non trova \'product.xml\' nella Oracle home e tenter\u00E0 di creare il file \'product.xml\'."
                },
                {"OUI-67242",
                 "\nOPatch riceve input utente errato."
                },
                {"OUI-67243",
                 "\nOPatch inserir\u00E0 le informazioni relative al prodotto selezionato \''{0}\'' e alla versione selezionata \''{1}\'' \nnel file \''product.xml\'' durante l\''aggiornamento dell\''inventario.\n"
                },
                {"OUI-67244",
                 "\nTentativo di creare/sostituire \'product.xml\' come richiesto in corso..."
                },
                {"OUI-67245",
                 "\nCreazione del file \"{0}\" nella Oracle home riuscita."
                },
                {"OUI-67246",
                 "\nOPatch non \u00E8 stato in grado di creare un file \'product.xml\'. OPatch non ripristiner\u00E0 la Oracle home,\nma solo il file \'product.xml\', se presente."
                },
                {"OUI-67247",
                 "\nOPatch \u00E8 stato richiamato in modalit\u00E0 \'-force\', pertanto la creazione del file \'product.xml\' verr\u00E0 saltata.\n"
                },
                {"OUI-67248",
                 "\nOPatch ha rilevato che la patch non supporta le informazioni relative a prodotto e versione del file\n\''product.xml\''. OPatch ha trovato il prodotto \"{0}\" e la versione \"{1}\"\nnel file \''product.xml\''. Con l''opzione \''-force\'', OPatch ignorer\u00E0 l''errore...\n"
                },
                {"OUI-67249",
                 "\nOPatch non creer\u00E0 \'product.xml\' come richiesto.\n"
                },
                {"OUI-67250",
                 "\nLa patch deve essere applicata o deve essere sottoposta a rollback solo in modalit\u00E0 \'-all_nodes\'.\nConversione della modalit\u00E0 RAC in modalit\u00E0 \'-all_nodes\'."
                },
                 {"OUI-67254",
                 "\nOPatch non \u00E8 stato in grado di caricare l'inventario della Oracle home. Possibile cause\n1. Il file di inventario della Oracle home, comps.xml, potrebbe non essere leggibile.\n2. L'inventario della Oracle home \u00E8 danneggiato.\n3. OPatch non ha potuto analizzare il file di inventario comps.xml.\n"
                },
                {"OUI-67256",
                 "OPatch non \u00E8 stato in grado do trovare almeno una coppia {product,version} comune tra le \npatch selezionate per essere applicate. OPatch non potr\u00E0 creare n\u00E9 convalidare il file \'product.xml\'.\n"
                },
                {"OUI-67257",
                 "{0} non ha potuto eseguire il backup della posizione del file \''product.xml\'' \''{1}\''"
                },
                {"OUI-67258",
                 "OPatch non \u00E8 stato in grado di ripristinare il file \''product.xml\'' da \''{0}\''\nin \''{1}\''. Provare a copiare manualmente il file dalla posizione specificata."
                },
                {"OUI-67259",
                 "\nArrestare la creazione del file \''product.xml\'' potrebbe causare l\''applicazione di patch errate a questa Oracle home.\nArrestare la creazione del file \''product.xml\''? {0}"
                },
                {"OUI-67260",
                 "OPatchSession non pu\u00F2 caricare l''inventario per la Oracle home {0} fornita. Le cause possibili sono riportate di seguito.\n   Assenza di autorizzazione di lettura o scrittura per ORACLE_HOME/.patch_storage.\n   Presenza del file di lock in ORACLE_HOME/.patch_storage.\n   Il file di lock ORACLE_HOME \u00E8 danneggiato.\n   Il file di inventario comps.xml della Oracle home non \u00E8 leggibile.\n   L\''inventario della Oracle home \u00E8 danneggiato."
                },
                {"OUI-67135",
                 "Errore di argomento/i... {0}\n"
                },
                {"OUI-67261",
                 "\nOPatch ha rilevato errori ORA durante l\''esecuzione del file SQL \"{0}\" sul database con SID \"{1}\""
                },
                {"OUI-67262",
                 "\nOPatch ha rilevato errori indesiderati durante l'esecuzione dell'SQL sulle istanze di database. Se si \nprocede, OPatch disattiver\u00E0 -runSql e continuer\u00E0 l'applicazione delle patch sulla Oracle Home. \nProvare ad applicare le patch sulle istanze di database utilizzando \"opatch util applySql/rollbackSql\" \no effettuando la procedura manualmente."
                },
                {"OUI-67263",
                 "\nI SID specificati per il rollback relativo all\''applicazione delle patch della procedura SQL/SQL non corrispondono ai SID utilizzati \nin precedenza per applicare la patch. Ci\u00F2 potrebbe causare un\''applicazione incoerente delle patch sulle istanze di database. \nI SID utilizzati durante l\''applicazione sono \"{0}\""
                },
                {"OUI-67264",
                 "\nI SID specificati per il rollback sono un subset di SID relativi \nall\''applicazione delle patch della procedura SQL/SQL. L\''utilizzo dei SID specificati per il rollback potrebbe causare \nuno stato incoerente delle istanze di database. Per applicare le patch alle istanze di database rimanenti, \nutilizzare \"opatch util rollbackSql\". I SID utilizzati durante l\''applicazione sono \"{0}\""
                },
                {"OUI-67265",
                 "\nEsecuzione dello script SQL personalizzato \"{0}\" fornito dall''utente in corso..."
                },
                {"OUI-67266",
                 "\nOPatch ha rilevato errori durante l\''esecuzione dello script SQL personalizzato \"{0}\". OPatch non ripristiner\u00E0 \nla Oracle home per questo errore. Consultare il file di log per i dettagli dell\''errore."
                },
                {"OUI-67268",
                 "\nLa patch o le patch \"{0}\" sono state applicate con l\''opzione \"runSql\". Tuttavia, \"{1}\" di questa patch\n\u00E8 stato tentato senza l\''opzione \"runSql\". OPatch salter\u00E0 le modifiche relative all''SQL sulle istanze di database.\nLe modifiche SQL possono essere eseguite dopo aver applicato le patch utilizzando \"opatch util rollbackSql\"."
                },
                {"OUI-67269",
                 "\nEsecuzione delle azioni ritardate per \"{0}\" in corso..."
                },
                {"OUI-67267",
                 "\nLa patch o le patch \"{0}\" sono state applicate con l\''opzione \"runSql\". Tuttavia, \"{1}\" di questa patch\n\u00E8 stato tentato senza l\''opzione \"runSql\". OPatch non pu\u00F2 proseguire l\''operazione poich\u00E9 \npotrebbero essere state eseguite modifiche SQL durante l\''applicazione.\nRichiamare opatch con l\''opzione \"runSql\" e \"connectString\".\nin alternativa, richiamare opatch con l\''opzione \"-force\" per saltare questa convalida."
                },
                {"OUI-67270",
                 "OPatch non \u00E8 in grado di trovare il comando ''{0}'' richiesto nel file delle propriet\u00E0 ({1})"
                }
    };
}
