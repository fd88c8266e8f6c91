package download

import app.bridge.RuleSink

// Receives the file that a DownloadTask fetched.
interface DownloadListener : RuleSink
