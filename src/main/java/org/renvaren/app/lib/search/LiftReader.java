/*
 * Turns a LIFT XML stream into dictionary entries using a pull parser. parse walks the start and
 * end tags and keeps a stack of element names, so each form knows its parent; the content of every
 * text element goes to addText. startElement creates the current entry, sense, example or note and
 * records the form's parent and language. endElement attaches the finished object to its owner.
 * Each language code gets one Language, made on first use, and headwords and glosses are collected
 * per language. After the document ends, finish builds the alphabets and registers the languages
 * and one unbuilt Index per analysis language.
 */
package org.renvaren.app.lib.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import org.renvaren.app.lib.common.language.Language;
import org.renvaren.app.lib.common.model.FontInfo;

/* --------------------------------------------------------------------------------------------
 * LiftReader class: reads a LIFT file into a dictionary
 * --------------------------------------------------------------------------------------------
 */
public class LiftReader {
    /**
     * This relation type marks an entry's component. It is kept as a redirect target only when the
     * relation appears outside any sense.
     */
    private static final String COMPONENT_LEXEME = "_component-lexeme";

    private final Dictionary _dictionary;
    /**
     * Maps each LIFT code to exactly one Language instance, which lets addText compare languages
     * by identity (==).
     */
    private final Map<String, Language> _languages = new HashMap<>();
    /** Headwords (lexicon language) and glosses (analysis languages), for the alphabets. */
    private final Map<Language, List<String>> _words = new LinkedHashMap<>();
    /**
     * Set from the lang of the first lexical-unit text read; headword forms in any other language
     * are skipped afterwards.
     */
    private Language _lexiconLanguage;
    /**
     * Analysis languages in the order their first gloss or definition appeared, without
     * duplicates.
     */
    private final List<Language> _analysisLanguages = new ArrayList<>();

    /**
     * Parse state. Each field is set when its element starts and cleared when it ends, so nested
     * elements attach to the right owner.
     */
    private Entry _entry;
    private SearchContext _context;
    /**
     * The current entry's component ref, reset at every entry start.
     */
    private String _componentRef;
    private WordEntry _sense;
    private Example _example;
    private Note _note;
    /**
     * Names the element whose text is being read and is what addText switches on. For a form it is
     * the enclosing element; for a gloss it is "gloss" itself, because gloss text sits directly
     * inside it.
     */
    private String _formParent;
    private String _lang;

    /**
     * An instance lives for a single read call, so all parse state starts empty each time.
     */
    private LiftReader(Dictionary dictionary) {
        _dictionary = dictionary;
    }

    /* ----------------------------------------------------------------------------------------
     * Method: read()
     * ----------------------------------------------------------------------------------------
     */
    /**
     * Reads the entries, the languages (lexicon language from the first headword, analysis
     * languages from the glosses in document order, the first being the default) and adds one
     * unloaded index per analysis language.
     */
    public static void read(InputStream in, Dictionary dictionary) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The stream is decoded as UTF-8.
            parser.setInput(in, "UTF-8");
            new LiftReader(dictionary).parse(parser);
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the dictionary: " + e.getMessage(), e);
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Method: parse()
     * ----------------------------------------------------------------------------------------
     */
    private void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Stack of open element names; its top is the parent passed to startElement.
        Deque<String> path = new ArrayDeque<>();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // readText consumes a text element up to its own end tag. That element is
                // therefore never pushed, and its END_TAG never reaches the pop below.
                if (name.equals("text")) {
                    addText(readText(parser));
                } else {
                    startElement(parser, name, path.peek());
                    path.push(name);
                }
            } else if (event == XmlPullParser.END_TAG) {
                // Every other start tag pushed one name, so each end tag pops its own.
                endElement(path.pop());
            }
        }
        // Languages, alphabets and indexes are only known once the whole document has been read.
        finish();
    }

    private void startElement(XmlPullParser parser, String name, String parent) {
        switch (name) {
            case "entry":
                // The entry's number is the count of entries the dictionary holds when the entry
                // starts.
                _entry = new Entry(_dictionary.getEntries().size(), parser.getAttributeValue(null, "id"));
                String order = parser.getAttributeValue(null, "order");
                if (order != null) {
                    // An order value that is not an integer makes parseInt throw
                    // NumberFormatException, which read does not catch.
                    _entry.setSortOrder(Integer.parseInt(order));
                }
                // Each entry gets a fresh SearchContext, which every sense created for that entry
                // shares.
                _context = new SearchContext();
                _componentRef = null;
                break;
            case "sense":
                _sense = new WordEntry(_context);
                // Registers the sense's id against the entry that owns it.
                _dictionary.addRef(parser.getAttributeValue(null, "id"), _entry);
                break;
            case "example":
                _example = _sense.addExample();
                break;
            case "note":
                _note = new Note();
                break;
            case "gloss":
                // Gloss text has no form wrapper, so the gloss element is its own form parent.
                _formParent = name;
                _lang = parser.getAttributeValue(null, "lang");
                break;
            case "form":
                // For form, the enclosing element decides where the text goes: lexical-unit,
                // definition, example, translation or note.
                _formParent = parent;
                _lang = parser.getAttributeValue(null, "lang");
                break;
            case "relation":
                String type = parser.getAttributeValue(null, "type");
                String ref = parser.getAttributeValue(null, "ref");
                // Inside a sense, every relation becomes a related link of that sense. Outside a
                // sense, only a component-lexeme relation is kept, as the entry's component ref.
                if (_sense != null) {
                    _sense.getRelated().add(new Related(type, ref));
                } else if (COMPONENT_LEXEME.equals(type)) {
                    _componentRef = ref;
                }
                break;
            case "media":
                addAudio(parser.getAttributeValue(null, "href"));
                break;
            default:
                break;
        }
    }

    private void endElement(String name) {
        switch (name) {
            case "entry":
                // An entry with no senses but a component ref becomes a redirect to that ref.
                if (_entry.getSenses().isEmpty() && _componentRef != null) {
                    _entry.setTargetRef(_componentRef);
                }
                _dictionary.addEntry(_entry);
                _entry = null;
                break;
            case "sense":
                // Senses are added when they end, so they keep document order.
                _entry.getSenses().add(_sense);
                _sense = null;
                break;
            case "example":
                _example = null;
                break;
            case "note":
                (_sense != null ? _sense.getSections() : _entry.getNotes()).add(_note);
                _note = null;
                break;
            default:
                break;
        }
    }

    /**
     * Stores the text of a form (or gloss) according to the element that holds it.
     */
    private void addText(String text) {
        switch (_formParent) {
            case "lexical-unit":
                // The language of the first headword read becomes the lexicon language.
                if (_lexiconLanguage == null) {
                    _lexiconLanguage = language(_lang);
                }
                // the headword is the form in the lexicon language
                if (language(_lang) == _lexiconLanguage) {
                    _entry.setLexicalForm(new LexicalForm(text));
                    // The sort key is the headword's collation form in the lexicon language.
                    _entry.setSortKey(_lexiconLanguage.toCollationForm(text));
                    _words.get(_lexiconLanguage).add(text);
                }
                break;
            case "gloss":
                // analysisLanguage puts the code into _languages first, so the plain map lookup on
                // the next line finds it.
                _sense.addGloss(analysisLanguage(_lang), text);
                _words.get(_languages.get(_lang)).add(text);
                break;
            case "definition":
                // Definitions go through addDefaultGloss. Like glosses, they register an analysis
                // language and feed its alphabet.
                _sense.addDefaultGloss(analysisLanguage(_lang), text);
                _words.get(_languages.get(_lang)).add(text);
                break;
            case "example":
                // Example, translation and note texts use language(), so their codes never join
                // the analysis languages.
                _example.getSentence().addGloss(language(_lang), text);
                break;
            case "translation":
                _example.getTranslation().addGloss(language(_lang), text);
                break;
            case "note":
                _note.getStore().addGloss(language(_lang), text);
                break;
            default:
                break;
        }
    }

    /**
     * A media href such as "audio/x.wav" names the audio source ("audio") and the file ("x.wav");
     * the href is the entry's audio key.
     */
    private void addAudio(String href) {
        int slash = href.lastIndexOf('/');
        FontInfo audio = new FontInfo();
        audio.setFamily(href.substring(0, slash));
        audio.setPath(href.substring(slash + 1));
        // The full href is both the dictionary's audio key and the entry's key.
        _dictionary.addAudio(href, audio);
        _entry.getAudioKeys().add(href);
    }

    /* ----------------------------------------------------------------------------------------
     * Methods: languages
     * ----------------------------------------------------------------------------------------
     */
    private Language language(String code) {
        // A language looked up this way is created non-default if it is new.
        return language(code, false);
    }

    /**
     * A gloss language; the first one is the default analysis language.
     */
    private Language analysisLanguage(String code) {
        // Only the first analysis language is created as default. A code that was already made
        // through language(), for example by an example sentence, keeps the flag it was created
        // with.
        Language language = language(code, _analysisLanguages.isEmpty());
        if (!_analysisLanguages.contains(language)) {
            _analysisLanguages.add(language);
        }
        return language;
    }

    /**
     * The language for a code, made on first use.
     */
    private Language language(String code, boolean isDefault) {
        Language language = _languages.get(code);
        if (language == null) {
            language = new Language(code, code, new ArrayList<>(), isDefault);
            _languages.put(code, language);
            // Every new language gets its own word list, so addText can add to _words without a
            // null check.
            _words.put(language, new ArrayList<>());
        }
        return language;
    }

    /**
     * Fills the alphabets (the distinct first letters of each language's sorted words) and the
     * dictionary's languages and indexes.
     */
    private void finish() {
        for (Map.Entry<Language, List<String>> item : _words.entrySet()) {
            Language language = item.getKey();
            // A TreeSet sorts the letters and drops duplicates by String order.
            TreeSet<String> letters = new TreeSet<>();
            for (String text : item.getValue()) {
                // Texts are split on ';' and ',' as Index.build splits glosses; a word whose
                // collation form is empty adds no letter.
                for (String word : text.split("[;,]")) {
                    String key = language.toCollationForm(word);
                    if (!key.isEmpty()) {
                        // offsetByCodePoints keeps a surrogate pair together, so each letter is
                        // one whole code point.
                        letters.add(key.substring(0, key.offsetByCodePoints(0, 1)));
                    }
                }
            }
            language.getAlphabet().addAll(letters);
        }
        // The lexicon language comes first, then the analysis languages in first-seen order.
        _dictionary.getLanguages().add(_lexiconLanguage);
        _dictionary.getLanguages().addAll(_analysisLanguages);
        for (Language language : _analysisLanguages) {
            // Indexes are only created here; each stays unloaded until Index.build fills it.
            _dictionary.getIndexes().add(new Index(language));
        }
    }

    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        // Collects every TEXT event up to this element's own end tag. End tags of nested elements
        // have greater depth and do not stop the loop, so text inside nested markup is joined in.
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }
}
